/*
 * Coupon picker that shows the coupon list passed in the "data" extra, reusing the pay-card
 * layout. It appends an unused-coupon entry and marks the item at the "selectPosition" extra. A
 * tap marks only that item and returns its position and bean to the caller at once.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.CouponSelectAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.net.action.QueryDiscountAction;
import com.talnedor.lysmk.view.MListView;

import java.util.ArrayList;

public class ActivitySelectCouponType extends BaseActivity implements AdapterView.OnItemClickListener {
    private int selectedPosition;
    private MListView listView;
    private ArrayList<QueryDiscountAction.Response.DetailBean> coupons;
    private CouponSelectAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_pay_card);
        // Stretches the window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        loadCoupons();
    }

    private void initView() {
        TextView titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_card_list);
        findViewById(R.id.icon_back).setOnClickListener(v -> finish());
        titleView.setText(R.string.select_coupon_type);
        listView.setOnItemClickListener(this);
    }

    private void returnSelectedCoupon() {
        Intent data = new Intent();
        data.putExtra("selectPosition", selectedPosition);
        data.putExtra("data", coupons.get(selectedPosition));
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadCoupons() {
        coupons = getIntent().getParcelableArrayListExtra("data");
        // A null or empty list gets no unused entry and no adapter, so there is nothing to tap.
        if (coupons != null && !coupons.isEmpty()) {
            QueryDiscountAction.Response.DetailBean unUsedCoupon = new QueryDiscountAction.Response.DetailBean();
            unUsedCoupon.couponType = "00";
            unUsedCoupon.eventTitle = getString(R.string.un_used_coupon);
            unUsedCoupon.enable = "1";
            // The unused entry is appended last, so its index equals the incoming count; for
            // example, with 3 coupons it sits at index 3.
            coupons.add(unUsedCoupon);
            // With no "selectPosition" extra, 0 is used and the first coupon starts marked.
            selectedPosition = getIntent().getIntExtra("selectPosition", 0);
            for (int i = 0; i < coupons.size(); i++) {
                if (i == selectedPosition) {
                    coupons.get(i).select = true;
                }
            }
            couponAdapter = new CouponSelectAdapter(this, coupons);
            listView.setAdapter(couponAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Clears every other flag, so after a tap only one item is marked as selected.
        for (int i = 0; i < coupons.size(); i++) {
            coupons.get(i).select = i == position;
        }
        couponAdapter.notifyDataSetChanged();
        returnSelectedCoupon();
    }
}
