/*
 * Builds a bare activity holding an EditText and a KeyBoardViewMain, then clicks keys found by
 * their label text. The keyboard reports the whole current text through onTextChanged, which is
 * the only way the field gets filled. The confirm key is checked through onConfirm. Keys are
 * looked up by label on each click, so the test does not depend on where a key sits.
 */
package com.symetor.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetor.keyboard.callback.KeyboardCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet SDK's number keyboard: its keys move on every build, and what is typed reaches the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyBoardViewMainTest {
    /**
     * Searches depth-first and returns the first TextView whose text equals the label exactly, or
     * null; callers dereference the result, so a missing label fails with a NullPointerException.
     */
    private static View key(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = key(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typingOnTheKeyboardFillsTheFieldAndConfirmCloses() {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(form);
        // A one-element array lets the anonymous callback set a flag while the local variable
        // stays effectively final.
        boolean[] confirmed = new boolean[1];
        KeyBoardViewMain keyboard = new KeyBoardViewMain(form, new KeyboardCallback() {
            @Override
            public void onCharInput(String text) {
            }

            @Override
            public void onTextChanged(String text) {
                field.setText(text);
            }

            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        LinearLayout layout = new LinearLayout(form);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(field);
        layout.addView(keyboard);
        form.setContentView(layout);

        // The expected text follows from this trace: "2", "0", "7" give "207", the key labelled
        // "删除" removes the last character to give "20", and "5" makes "205".
        for (String label : new String[] {"2", "0", "7", "删除", "5"}) {
            key(keyboard, label).performClick();
        }
        assertEquals("205", field.getText().toString());
        key(keyboard, "确定").performClick();
        assertTrue(confirmed[0]);
    }
}
