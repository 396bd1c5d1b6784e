/*
 * Binds an IconPack to the item_mine_function row, showing its name and bitmap. createView must
 * run before bindData, since bindData uses the child views it stores; the adapter makes one binder
 * per holder, so these fields belong to a single row.
 */
package com.talnedor.lysmk.function.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.opensdk.download.model.IconPack;

public class MineFunctionHolder extends ItemBinder<IconPack> {
    private TextView nameView;
    private ImageView iconView;

    @Override
    public View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Inflated against the container for layout params but not attached; RecyclerView attaches
        // it.
        View result = inflater.inflate(R.layout.item_mine_function, container, false);
        this.nameView = (TextView) result.findViewById(R.id.tv_name);
        this.iconView = (ImageView) result.findViewById(R.id.iv_icon);
        return result;
    }

    @Override
    public void bindData(@NonNull IconPack object) {
        nameView.setText(object.getName());
        iconView.setImageBitmap(object.getBitMap());
    }
}
