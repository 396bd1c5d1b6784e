/*
 * Abstract keyboard panel that stacks key rows and keeps two lists of keys whose labels can be
 * shuffled. Subclasses register keys through cacheNum and cacheKey while building rows. randomKeys
 * then moves text and value between keys of the same list only, so digits stay among digit keys.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.symetor.keyboard.KeyBoardViewMain;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public abstract class KeyBoardView extends LinearLayout {

    /**
     * 数字按键列表
     */
    private ArrayList<Key> cachedNumbers = new ArrayList<Key>();
    /**
     * 可随机按键列表
     */
    private ArrayList<Key> cachedKeys = new ArrayList<Key>();

    protected void addRow(KeyRow row) {
        this.addView(row);
    }

    protected Key cacheKey(Key key) {
        cachedKeys.add(key);
        return key;
    }

    protected Key cacheNum(Key key) {
        cachedNumbers.add(key);
        return key;
    }

    /**
     * 随机打乱数组顺序
     */
    protected void randomArray(Object[] arr) {
        // Each position in turn swaps with a uniformly chosen position, possibly itself; an empty
        // array is left as is.
        Random rand = new SecureRandom();
        for (int index = 0; index < arr.length; index++) {
            int pos = rand.nextInt(arr.length);
            Object temp = arr[pos];
            arr[pos] = arr[index];
            arr[index] = temp;
        }
    }

    /**
     * 随机化按键
     */
    public void randomKeys() {
        // Key views stay where they are; only their text and value strings move. For example, with
        // keys showing 1, 2, 3, if index 0 draws position 2, the first and last keys swap, giving
        // 3, 2, 1.
        int pos = 0;
        Random rand = new SecureRandom();
        for (int index = 0; index < cachedNumbers.size(); index++) {
            pos = rand.nextInt(cachedNumbers.size());
            Key inKey = cachedNumbers.get(index);
            // Both pairs are copied before either update, because the first update would overwrite
            // what the second key must receive. When pos equals index, both updates write the
            // key's own values back.
            String backupText = inKey.getText().toString();
            String backupValue = inKey.getValue().toString();
            Key mappedKey = cachedNumbers.get(pos);
            String text = mappedKey.getText().toString();
            String value = mappedKey.getValue().toString();
            inKey.update(text, value);
            mappedKey.update(backupText, backupValue);
        }
        for (int index = 0; index < cachedKeys.size(); index++) {
            pos = rand.nextInt(cachedKeys.size());
            Key inKey = cachedKeys.get(index);
            String backupText = inKey.getText().toString();
            String backupValue = inKey.getValue().toString();
            Key mappedKey = cachedKeys.get(pos);
            String text = mappedKey.getText().toString();
            String value = mappedKey.getValue().toString();
            inKey.update(text, value);
            mappedKey.update(backupText, backupValue);
        }
    }

    public KeyBoardView(Context context) {
        super(context);
        // setMotionEventSplittingEnabled exists from API 11; disabling it keeps a second finger's
        // touch from reaching another key.
        if (Build.VERSION.SDK_INT > 10) {
            setMotionEventSplittingEnabled(false);
        }
        setBackgroundColor(Color.parseColor("#0f517b"));
        // 3dp of padding on every side, converted to pixels with the screen density.
        int padding = (int) (3 * KeyBoardViewMain.mDm.density);
        this.setPadding(padding, padding, padding, padding);
    }

    public ArrayList<Key> getCacheKeys() {
        return cachedKeys;
    }

    protected OnKeyListener mOnKeyListener;

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // super is not called, so View never dispatches key events to this listener; it is only
        // stored for subclasses.
        this.mOnKeyListener = l;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}
