/*
 * Applies the wheel choice when the confirm button is clicked: the item text goes to typeTextView,
 * the matching codes are stored on the activity and the popup closes.
 */
package com.talnedor.lysmk.activity.function.service;

import android.view.View;

import com.talnedor.lysmk.view.WheelView;

/**
 * 选择交易类型
 */
class HistoryWheelConfirmListener implements View.OnClickListener {
    final HistoryDealActivity activity;
    final WheelView wheelView;

    HistoryWheelConfirmListener(HistoryDealActivity activity, WheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        activity.selectedIndex = wheelView.getSeletedIndex();
        String selected = wheelView.getSeletedItem();
        activity.typeTextView.setText(selected);
        // The same wheel index selects from both accTypeCodes and insCodes, so both arrays must
        // have an entry at every position the wheel can return.
        activity.accType = HistoryDealActivity.accTypeCodes[activity.selectedIndex];
        activity.insCode = HistoryDealActivity.insCodes[activity.selectedIndex];
        activity.popupWindow.dismiss();
    }
}
