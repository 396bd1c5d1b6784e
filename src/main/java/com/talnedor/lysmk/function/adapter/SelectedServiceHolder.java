/*
 * Binds an IconPack to the selected-service row layout, showing name, tip text and bitmap.
 * createView stores the three child views that bindData later fills; the adapter uses this binder
 * for every layout type except 0 and 3.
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

public class SelectedServiceHolder extends ItemBinder<IconPack> {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;

    @Override
    public View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Not attached here; RecyclerView adds the row itself.
        View result = inflater.inflate(R.layout.item_fragment_selected_service, container, false);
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
