/*
 * Reformats a bank card number as the user types. Spaces are stripped except at indexes 6 and 15,
 * and a space is forced after the 6th and the 14th digit, giving groups of 6, 8 and the rest. When
 * the result differs from the text, it replaces the field's text and moves the cursor.
 */
package com.talnedor.lysmk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class BankCardTextWatcher implements TextWatcher {

    private EditText editText;

    public BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s != null && s.length() >= 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Drops a space unless it already sits at index 6 or 15, the two separator slots;
                // e.g. "1234 56" becomes "123456".
                if (!(i == 6 || i == 15 || s.charAt(i) != ' ')) {
                    continue;
                }

                sb.append(s.charAt(i));

                if (sb.length() != 7 && sb.length() != 16) {
                    continue;
                }

                // Once the builder reaches 7 or 16 chars, a separator must sit just before the
                // last one; e.g. "1234567" becomes "123456 7".
                if (sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }

            if (!sb.toString().equals(s.toString())) {
                // The cursor goes after the edited char. If that slot now holds a separator, it
                // skips past it on an insert (before == 0) or backs up on a delete; otherwise a
                // one-char delete backs up by one.
                int position = start + 1;
                if (start < sb.length() && sb.charAt(start) == ' ') {
                    if (before == 0) {
                        position++;
                    } else {
                        position--;
                    }
                } else if (before == 1) {
                    position--;
                }

                // setText fires this watcher again, but the text is then already formatted, so the
                // equality check above ends the loop; min keeps the cursor inside the new text.
                editText.setText(sb.toString());
                editText.setSelection(Math.min(position, sb.length()));
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
