/*
 * Numeric keypad view. It inflates a layout holding a GridView, fills a list of twelve key maps,
 * and binds them through the inner KeyboardAdapter. The keys are 1 to 9, then a blank disabled
 * key, then 0, then a delete key, each map holding its label under "name". The view attaches no
 * press handling itself; callers reach the GridView and the key list through the getters.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义虚拟键盘
 *
 */

public class VirtualKeyboardView extends RelativeLayout {
    Context context;
    private GridView gridView;
    private ArrayList<Map<String, String>> keyList;

    public VirtualKeyboardView(Context context) {
        this(context, null);

    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent and then attached with addView, so any layout attributes on
        // the inflated root are not applied.
        View view = View.inflate(context, R.layout.layout_virtual_keyboard, null);
        keyList = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        // The adapter shares this same keyList, so filling it first means the grid sees all twelve
        // keys from its first layout.
        initKeys();
        setupAdapter();

        addView(view);

    }

    /**
     * 初始化按钮布局
     */
    private void initKeys() {
        // 1~12的数字键盘，第10个键不设置名称
        for (int i = 1; i < 13; i++) {
            // For i == 10 no branch matches, so that map stays empty, and the adapter's
            // get("name") at position 9 yields null.
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                // The twelfth key gets an empty label; the adapter shows the delete layout there
                // instead.
                map.put("name", "");
            }

            keyList.add(map);
        }

    }

    /**
     * 显示数字键盘
     */
    private void setupAdapter() {
        KeyboardAdapter keyboardAdapter = new KeyboardAdapter(context, keyList);
        gridView.setAdapter(keyboardAdapter);

    }

    /**
     * 获取gridView
     */
    public GridView getGridView() {
        return gridView;
    }

    /**
     * 获取显示的数字列表
     */
    public ArrayList<Map<String, String>> getValueList() {
        // Returns the same list instance the adapter reads, so edits to it change what the grid
        // shows once it redraws.
        return keyList;
    }


    public class KeyboardAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Map<String, String>> keyList;

        public KeyboardAdapter(Context context, ArrayList<Map<String, String>> list) {
            this.context = context;
            this.keyList = list;
        }


        @Override
        public int getCount() {
            return keyList.size();
        }

        @Override
        public Object getItem(int i) {
            return keyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeyHolder holder;
            // A recycled cell brings its KeyHolder in its tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {

                convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
                holder = new KeyHolder();
                holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
                holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
                convertView.setTag(holder);

            } else {
                holder = (KeyHolder) convertView.getTag();
            }

            // 设置空白的数字键
            if (position == 9) {
                // Every branch sets both visibilities, because a recycled cell may come from
                // another position and would otherwise keep that position's state.
                holder.deleteLayout.setVisibility(View.INVISIBLE);
                holder.keyText.setVisibility(View.VISIBLE);
                // Disabled and given a fixed background color to mark the blank slot.
                holder.keyText.setEnabled(false);
                holder.keyText.setText(keyList.get(position).get("name"));
                holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));

            } else if (position == 11) {
                // 设置键盘的删除按钮
                holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
                // The delete layout is shown and the text hidden, so the delete key shows no
                // label.
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.keyText.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.INVISIBLE);
                holder.keyText.setVisibility(View.VISIBLE);
                holder.keyText.setText(keyList.get(position).get("name"));
            }

            return convertView;
        }

        /**
         * Cached views of one grid cell, stored as that cell's tag.
         */
        public final class KeyHolder {
            public TextView keyText;
            public RelativeLayout deleteLayout;

        }
    }


}
