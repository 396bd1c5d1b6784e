/*
 * Binds an IconPack to the new-service row layout, showing name, tip text and bitmap. bindData
 * relies on the three views found in createView, which the adapter calls once per holder first.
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

public class NewServiceHolder extends ItemBinder<IconPack> {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;

    @Override
    public View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Uses the new-service layout; the view ids match those of SelectedServiceHolder.
        View result = inflater.inflate(R.layout.item_fragment_selected_new_service, container, false);
        titleView = (TextView) result.findViewById(R.id.title_function);
        subtitleView = (TextView) result.findViewById(R.id.subtitle_function);
        iconView = (ImageView) result.findViewById(R.id.icon_function);
        return result;
    }

    @Override
    public void bindData(@NonNull IconPack object) {
        titleView.setText(object.getName());
        subtitleView.setText(object.getTip());
        iconView.setImageBitmap(object.getBitMap());
    }
}
