/*
 * A vertical number picker built from an increment button, a decrement button and a text field. It
 * holds an int value within minValue..maxValue and can show a string from displayedValues in place
 * of the number. The buttons step the value by one through changeValue, wrapping at the ends when
 * wrap is set. Long presses post repeatRunnable with the incrementing or decrementing flag raised.
 * Typed text is screened by ListInputFilter, which hands off to DigitKeyListener when there are no
 * displayed values, and commitText turns it into a value when focus is lost, an editor action
 * fires or a button is clicked.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;

import java.util.Locale;

public class CustomNumberPicker extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, View.OnLongClickListener {

	/**
	 * Turns a value into the text shown when there are no displayed values; formatValue uses it in
	 * place of String.valueOf when one is set.
	 */
	public interface Formatter {
		String toString(int value);
	}

	/**
	 * These are the characters NumberKeyListener lets through: plain digits, or digits plus '-'
	 * once the range reaches below zero.
	 */
	private static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	private static final char[] SIGNED_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'};

	public static final Formatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

	private ImageButton decrementButton;
	private ImageButton incrementButton;

	private final EditText editText;
	private final InputFilter inputFilter;

	/**
	 * Both bounds are inclusive, and setCurrentInternal and updateRange keep value inside them.
	 */
	int minValue;
	int maxValue;
	private Formatter formatter;
	final Handler handler;
	private final Runnable repeatRunnable = new AutoRepeatTask(this);

	/**
	 * When non-null, entry i is shown for value minValue + i, so updateText needs at least
	 * maxValue - minValue + 1 entries.
	 */
	private String[] displayedValues;

	long speed = 200L;

	private boolean wrap;
	int value;
	/**
	 * The old value handed to the listener; it is set just before value changes.
	 */
	private int previousValue;
	/**
	 * The digit count of the larger of |minValue| and |maxValue|; DigitKeyListener caps the typed
	 * length with it.
	 */
	private int maxDigits;

	/**
	 * onLongClick raises one of these flags, for the increment or decrement button, before it
	 * posts repeatRunnable.
	 */
	boolean incrementing;
	boolean decrementing;

	private OnValueChangeListener changeListener;

	public interface OnValueChangeListener {
		void onValueChanged(CustomNumberPicker picker, int oldVal, int newVal);
	}

	/** Restricts input to prefixes of the displayed values, or to digits when there are none. */
	private class ListInputFilter implements InputFilter {

		/**
		 * Rebuilds the text the edit would produce and keeps the inserted characters only if some
		 * displayed value starts with that text, ignoring case. For values {"Jan","Feb"}, typing
		 * "e" after "F" gives "fe", a prefix of "feb", so "e" is kept; "x" gives "fx" and is
		 * dropped as "". Locale.US keeps the lowercasing the same under every default locale.
		 */
		@Override
		public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
			if ( displayedValues == null ) {
				return inputFilter.filter(source, start, end, dest, dstart, dend);
			}

			StringBuilder filtered = new StringBuilder();
			filtered.append(dest.subSequence(0, dstart)).append(source.subSequence(start, end)).append(dest.subSequence(dend, dest.length()));

			String result = String.valueOf(source.subSequence(start, end));
			String str = String.valueOf(filtered).toLowerCase(Locale.US);
			for ( String val : displayedValues ) {
				val = val.toLowerCase(Locale.US);
				if ( val.startsWith(str) ) {
					return result;
				}
			}
			return "";
		}
	}

	private class DigitKeyListener extends NumberKeyListener {
		private DigitKeyListener() {
		}

		/**
		 * The parent filter drops characters outside getAcceptedChars and returns null when it
		 * keeps the source as is, so null is replaced by the source slice before the resulting
		 * text is built.
		 */
		@Override
		public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
			CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
			if ( filtered == null ) {
				filtered = source.subSequence(start, end);
			}

			String result = String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length());

			// An empty field is always allowed so the user can clear it; commitText later refills
			// it from value.
			if ( "".equals(result) ) {
				return result;
			}
			// With a negative range, '-' may only be typed at position 0, and the text may hold at
			// most one sign, at the front.
			if ( allowsNegative() ) {
				if ( filtered.length() > 0 && filtered.charAt(0) == '-' && dstart != 0 ) {
					return "";
				}
				final int sign = countChar(result, '-');
				if ( sign > 1 ) {
					return "";
				}

				if ( sign > 0 && result.charAt(0) != '-' ) {
					return "";
				}
			}
			// Without displayed values only the length is checked. In range -200..200, maxDigits
			// is 3, so "1234" is refused while "-123" gets one extra place for the sign; going
			// past the bounds is left to commitValue's clamp.
			if ( displayedValues == null ) {
				int len = result.length();
				if ( len > 0 && result.charAt(0) == '-' ) {
					if ( len > maxDigits + 1 ) {
						return "";
					}
				} else if ( len > maxDigits ) {
					return "";
				}

				return filtered;
			}

			// Otherwise the text is parsed and refused only if it exceeds maxValue; values under
			// minValue pass here.
			int val = parseValue(result);

			if ( val > maxValue ) {
				return "";
			}
			return filtered;
		}

		private int countChar( String source, char testChar ) {
			int count = 0;
			int i = 0;
			int len = source.length();
			while ( i < len ) {
				int index = source.indexOf(testChar, i);
				if ( index >= 0 ) {
					i += index + 1;
					count++;
				} else {
					break;
				}
			}
			return count;
		}

		@Override
		protected char[] getAcceptedChars() {
			return allowsNegative() ? SIGNED_DIGITS : DIGITS;
		}

		@Override
		public int getInputType() {
			return allowsNegative() ? 4098 : 2;
		}
	}

	private TextWatcher textWatcher = new InputTextWatcher(this);

	public CustomNumberPicker( Context context ) {
		this(context, null);
	}

	public CustomNumberPicker( Context context, AttributeSet attrs ) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout into this view, wires both buttons for click, touch and long click, and
	 * installs ListInputFilter as the field's only filter. resetRange then updateText make the
	 * field show the default 0 in range 0..200.
	 */
	public CustomNumberPicker( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_number_picker_copy, this, true);

		this.handler = new Handler();
		InputFilter listFilter = new ListInputFilter();
		// inputFilter must exist before the field filters any text, since ListInputFilter
		// delegates to it.
		this.inputFilter = new DigitKeyListener();

		this.incrementButton = (ImageButton) findViewById(R.id.increment);
		this.incrementButton.setOnClickListener(this);
		this.incrementButton.setOnTouchListener(new IncrementTouchListener(this));
		this.incrementButton.setOnLongClickListener(this);

		this.decrementButton = (ImageButton) findViewById(R.id.decrement);
		this.decrementButton.setOnClickListener(this);
		this.decrementButton.setOnTouchListener(new DecrementTouchListener(this));
		this.decrementButton.setOnLongClickListener(this);
		this.editText = (EditText) findViewById(R.id.numpicker_input);
		this.editText.setOnFocusChangeListener(this);
		this.editText.setOnEditorActionListener(this);
		this.editText.setFilters(new InputFilter[]{listFilter});
		this.editText.addTextChangedListener(this.textWatcher);
		resetRange();
		updateText();
	}

	/**
	 * Negative input is allowed exactly when the range reaches below zero.
	 */
	private boolean allowsNegative() {
		return minValue < 0;
	}

	@Override
	public void onClick( View view ) {
		// Typed text is committed first, so the step starts from what the user sees. Requesting
		// and then clearing focus drops the field's focus, and onFocusChange commits again, which
		// changes nothing because the field now matches value.
		commitText(this.editText);
		this.editText.requestFocus();
		this.editText.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The step goes through changeValue, so wrap decides what happens past either end.
		if ( R.id.increment == view.getId() ) {
			changeValue(value + 1);
		} else if ( R.id.decrement == view.getId() ) {
			changeValue(value - 1);
		}
	}

	@Override
	public boolean onEditorAction( TextView view, int actionId, KeyEvent event ) {
		if ( view == this.editText ) {
			commitText(view);
		}
		// Returning false leaves the action unconsumed, so the default IME action handling still
		// runs.
		return false;
	}

	@Override
	public void onFocusChange( View v, boolean hasFocus ) {
		if ( !hasFocus ) {
			commitText(v);
		}
	}

	@Override
	public boolean onLongClick( View view ) {
		// Clearing focus commits any typed text through onFocusChange before repeating starts.
		if ( this.editText.hasFocus() ) {
			final EditText editText = this.editText;
			editText.clearFocus();
		}
		if ( R.id.increment == view.getId() ) {
			incrementing = true;
			handler.post(repeatRunnable);
		} else if ( R.id.decrement == view.getId() ) {
			decrementing = true;
			handler.post(repeatRunnable);
		}
		// Returning true consumes the long press, so no click follows when the button is released.
		return true;
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	public void setFormatter( Formatter formatter ) {
		this.formatter = formatter;
	}

	public void setOnChangeListener( OnValueChangeListener onValueChangeListener ) {
		this.changeListener = onValueChangeListener;
	}

	public void setRange( int start, int end ) {
		updateRange(start, end);
		updateText();
	}

	public void setSpeed( long speed ) {
		this.speed = speed;
	}

	/**
	 * Throws IllegalArgumentException for a value outside the range, and never calls the listener.
	 */
	public void setValue( int value ) {
		setCurrentInternal(value);
		updateText();
	}

	/**
	 * Calls the listener even when the value is unchanged, with oldVal equal to newVal.
	 */
	public void setValueAndNotify( int value ) {
		this.previousValue = this.value;
		setCurrentInternal(value);
		notifyChange();
		updateText();
	}

	public void setWrap( boolean wrap ) {
		this.wrap = wrap;
	}

	public int getCurrent() {
		return value;
	}

	/**
	 * Without displayed values, a lone "-" reads as 0 and unparsable text reads as the current
	 * value. With displayed values, the first entry that starts with the text wins, ignoring case:
	 * min 1 and {"Jan","Feb","Mar"} turn "fe" into 2. If no entry matches, the text is read as a
	 * number, falling back to minValue.
	 */
	private int parseValue(String text) {
		int index = 0;
		if ( displayedValues == null ) {
			if ( text.equals("-") ) {
				return 0;
			}

			try {
				return Integer.parseInt(text);
			} catch ( NumberFormatException e ) {
				return value;
			}
		}

		while ( index < displayedValues.length ) {
			text = text.toLowerCase(Locale.US);
			if ( displayedValues[index].toLowerCase(Locale.US).startsWith(text) ) {
				return minValue + index;
			}
			index++;
		}

		try {
			index = Integer.parseInt(text);
		} catch ( NumberFormatException e ) {
			index = minValue;
		}

		return index;
	}

	final void notifyChange() {
		if ( this.changeListener != null ) {
			this.changeListener.onValueChanged(this, this.previousValue, this.value);
		}
	}

	/** Updates the text of this number picker. */
	private void updateText() {
		int cur = 0;
		int len = 0;
		if ( this.displayedValues == null ) {
			// Keeps the cursor the same distance from the end across reformatting: cursor 1 in
			// "12" becomes 2 in "012" (3 - (2 - 1)). A cursor of -1 counts as 0.
			cur = editText.getSelectionStart();
			len = editText.getText().length();
			editText.setText(formatValue(value));
			this.editText.setSelection(Math.max(editText.getText().length() - (len - Math.max(cur, 0)), 0));
			return;
		}
		this.editText.setText(displayedValues[value - minValue]);
		this.editText.setSelection(this.editText.getText().length());
	}

	/** Sets the specified current value of this number picker. */
	private void setCurrentInternal( int current ) {
		if ( minValue > current ) {
			throw new IllegalArgumentException("Current value cannot be less than the range start.");
		} else if ( maxValue < current ) {
			throw new IllegalArgumentException("Current value cannot be greater than the range end.");
		}
		this.value = current;
	}

	/** Sets the specified range of this number picker. */
	private void updateRange( int startValue, int endValue ) {
		if ( endValue < startValue ) {
			throw new IllegalArgumentException("End value cannot be less than the start value.");
		} else {
			minValue = startValue;
			maxValue = endValue;
			// value is pulled into the new range without notifying the listener.
			if ( value < startValue ) {
				value = startValue;
			} else if ( value > endValue ) {
				value = endValue;
			}
			// The larger magnitude sets the digit limit: -50..9 gives "50", so 2 digits.
			String max = Integer.toString(Math.max(Math.abs(this.minValue), Math.abs(this.maxValue)));
			this.maxDigits = max.length();
			// Refreshes whether the keyboard offers a minus sign for the new range.
			updateInputType();
		}
	}

	/**
	 * setRange(int, int) leaves displayedValues as they were, while this overload replaces them;
	 * null goes back to plain numbers.
	 */
	public void setRange( int startValue, int endValue, String[] valueSet ) {
		updateRange(startValue, endValue);
		this.displayedValues = valueSet;
		updateText();
	}

	private String formatValue(int value) {
		return formatter != null ? formatter.toString(value) : String.valueOf(value);
	}

	private void resetRange() {
		// The defaults are wrap on, range 0..200 and value 0, which gives maxDigits 3.
		wrap = true;
		minValue = 0;
		maxValue = 200;
		this.value = 0;
		this.maxDigits = Integer.toString(Math.max(
						Math.abs(this.minValue), Math.abs(this.maxValue)
		)).length();
		updateInputType();
	}

	/**
	 * Bounds value to start..end; this assumes start <= end, which updateRange enforces.
	 */
	private static int clamp( int value, int start, int end ) {
		return Math.min(Math.max(value, start), end);
	}

	private void updateInputType() {
		int contentType = allowsNegative() ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_NUMBER;
		editText.setInputType(contentType);
	}

	private void commitText( View textView ) {
		String str = String.valueOf(((TextView) textView).getText());
		// Empty text is not parsed; the field is simply refilled from value.
		if ( "".equals(str) ) {
			updateText();
		} else {
			commitValue(str);
		}
	}

	/**
	 * Out-of-range input is clamped rather than rejected: in 0..200, "350" commits 200. The
	 * listener fires only on a real change, but the text is always rewritten to the formatted
	 * value.
	 */
	private void commitValue( CharSequence text ) {
		final int a = parseValue(text.toString());
		final int b = minValue;
		final int c = maxValue;

		int newVal = clamp(a, b, c);

		if ( value != newVal ) {
			previousValue = value;
			value = newVal;
			notifyChange();
		}
		updateText();
	}

	/**
	 * A value past maxValue goes to minValue with wrap and stays at maxValue without it; below
	 * minValue mirrors this. In 0..200 with wrap, 201 becomes 0 and -1 becomes 200. The listener
	 * is called on every call, even when the value ends up unchanged.
	 */
	void changeValue( int value ) {
		int newValue = value;
		if ( value > this.maxValue ) {
			if ( wrap ) {
				newValue = minValue;
			} else {
				newValue = maxValue;
			}
		} else if ( value < this.minValue ) {
			if ( !wrap ) {
				newValue = minValue;
			} else {
				newValue = maxValue;
			}
		}
		this.previousValue = this.value;
		this.value = newValue;
		notifyChange();
		updateText();
	}
}
