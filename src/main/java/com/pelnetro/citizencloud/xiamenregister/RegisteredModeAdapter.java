/*
 * Backs a grid of registration modes: each cell shows one mode's name and loads its icon with
 * Glide, taken from the list given to the constructor.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnetro.citizencloud.dto.RegisteredModeConfigDTO;

import java.util.List;

/**
 * 注册方式宫格：图标与名称
 */
public class RegisteredModeAdapter extends BaseAdapter {
    private final Context context;
    private final List<RegisteredModeConfigDTO> modes;

    public RegisteredModeAdapter(Context context, List<RegisteredModeConfigDTO> modes) {
        this.context = context;
        // Holds the caller's list as given, so later changes to it appear only after the adapter
        // is told its data changed.
        this.modes = modes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
        return modes == null ? 0 : modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only rebound; a new cell is inflated without a parent.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_registered_mode, null);
        }
        RegisteredModeConfigDTO mode = modes.get(position);
        ((TextView) convertView.findViewById(R.id.tv_mode_name)).setText(mode.getName());
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_mode_icon);
        // Glide replaces any earlier load on a reused ImageView, so a recycled cell does not keep
        // the previous mode's icon.
        Glide.with(context).load(mode.getIcon()).into(icon);
        return convertView;
    }
}
