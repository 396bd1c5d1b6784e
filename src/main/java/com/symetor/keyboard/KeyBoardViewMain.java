/*
 * Builds a keypad of ten digits plus delete and confirm, and turns key presses into text: a digit
 * is appended to an internal buffer, delete drops the buffer's last character, and each change
 * goes to the KeyboardCallback. The keyboard registers itself as the static Key.keyPressListener
 * when it is built and again when it is attached. On detach it clears that listener only if no
 * other keyboard has taken it over.
 */
package com.symetor.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.symetor.keyboard.callback.KeyboardCallback;
import com.symetor.keyboard.keys.FnKey;
import com.symetor.keyboard.keys.Key;
import com.symetor.keyboard.keys.KeyBoardView;
import com.symetor.keyboard.keys.KeyDrawables;
import com.symetor.keyboard.keys.KeyPressListener;
import com.symetor.keyboard.keys.KeyRow;
import com.symetor.keyboard.keys.NumberKey;

/**
 * The number keyboard: digits in shuffled places, delete and confirm. Typed text goes to the
 * callback.
 */
public class KeyBoardViewMain extends KeyBoardView implements KeyPressListener {

    /**
     * Metrics of the screen the keyboard was last built for.
     */
    public static DisplayMetrics mDm;

    private final KeyboardCallback callback;
    private final StringBuilder input = new StringBuilder();

    public KeyBoardViewMain(Context context, KeyboardCallback callback) {
        // metrics runs inside the super argument, so mDm and the key drawables are set before the
        // KeyBoardView constructor runs; Java allows no statement before super().
        super(metrics(context));
        this.callback = callback;
        setOrientation(LinearLayout.VERTICAL);
        String[] digits = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        for (int row = 0; row < 3; row++) {
            KeyRow keyRow = new KeyRow(context);
            for (int col = 0; col < 3; col++) {
                // Lays out the digits row by row: row 2, column 1 gives index 7, which is the key
                // "8".
                String d = digits[row * 3 + col];
                keyRow.add(cacheNum(new NumberKey(context, d, d, 0, 1f)));
            }
            addRow(keyRow);
        }
        KeyRow lastRow = new KeyRow(context);
        lastRow.add(new FnKey(context, "删除", Keyboard.KEYCODE_DELETE, 1));
        lastRow.add(cacheNum(new NumberKey(context, "0", "0", 0, 1f)));
        lastRow.add(new FnKey(context, "确定", Keyboard.KEYCODE_DONE, 1));
        addRow(lastRow);
        // Runs only after all ten number keys have gone through cacheNum.
        randomKeys();
        Key.keyPressListener = this;
    }

    private static Context metrics(Context context) {
        mDm = context.getResources().getDisplayMetrics();
        KeyDrawables.init(context);
        return context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Key.keyPressListener = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared listener only while it still points here, so detaching an old keyboard
        // does not unhook a newer one.
        if (Key.keyPressListener == this) {
            Key.keyPressListener = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKey(Key key, int keyCode, String que) {
        // Confirm calls only onConfirm; the buffer stays as it is and onTextChanged is not called.
        if (keyCode == Keyboard.KEYCODE_DONE) {
            callback.onConfirm();
            return true;
        }
        if (keyCode == Keyboard.KEYCODE_DELETE) {
            // Delete on an empty buffer changes nothing but still reports onTextChanged with an
            // empty string; from "12" it reports "1".
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (que != null) {
            input.append(que);
            callback.onCharInput(que);
        } else {
            // A key with no value that is neither delete nor confirm goes unhandled.
            return false;
        }
        callback.onTextChanged(input.toString());
        return true;
    }
}
