/*
 * Displays order charge lines as a vertical stack of rows, each row a weighted goods name on the
 * left and a "¥ "-prefixed price on the right. The view keeps its own copy of the data, and every
 * setter rebuilds all rows through refreshList. By default only the first four entries are shown,
 * and setShowAll switches between that limit and the full list.
 */
package com.fenbetor.taltalio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.taltalio.bean.OrderChargeDetail;
import com.fenbetor.taltalio.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListView extends LinearLayout {
	/**
	 * A private copy owned by this view, refilled by setOrderChargeDetail so that later changes to
	 * the caller's list have no effect.
	 */
	private List<OrderChargeDetail> mOrderChargeDetails = new ArrayList<>();
	private Context mContext;
	private boolean mShowAll;
	/**
	 * The row cap used while mShowAll is false; every constructor sets it to 4.
	 */
	private int mShowNum;

	public OrderListView(Context context) {
		super(context);
		this.mShowAll = false;
		this.mShowNum = 4;
		this.mContext = context;
		initView();
	}
	
	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mShowAll = false;
		this.mShowNum = 4;
		this.mContext = context;
		initView();
	}
	
	public OrderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mShowAll = false;
		this.mShowNum = 4;
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Clears all rows and rebuilds them from the first mInner_getShowly() entries. Null entries
	 * are skipped, and a blank name or price leaves that cell out.
	 */
	private void refreshList() {
		removeAllViews();
		LinearLayout mChildLayout;
		OrderChargeDetail mDetail;
		int mSize = this.mInner_getShowly();
		for(int i=0;i<mSize;i++) {
			mDetail = mOrderChargeDetails.get(i);
			if(mDetail!=null) {
				mChildLayout = new LinearLayout(mContext);
				mChildLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				mChildLayout.setOrientation(LinearLayout.HORIZONTAL);
				if(!TextUtils.isEmpty(mDetail.getGoodsName())) {
					TextView mName = new TextView(mContext);
					mName.setTextSize(15f);
					mName.setTextColor(Color.parseColor("#808080"));
					mName.setText(mDetail.getGoodsName());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					// A zero width with weight 1 makes the name take all the space the price
					// doesn't need, which pushes the price to the right edge.
					lp.weight = 1f;
					mChildLayout.addView(mName,lp);
				}
				if(!TextUtils.isEmpty(mDetail.getPrice())) {
					TextView mPay = new TextView(mContext);
					mPay.setTextSize(15f);
					mPay.setTextColor(Color.parseColor("#808080"));
					mPay.setText("¥ "+mDetail.getPrice());
					mChildLayout.addView(mPay,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				// The index is checked rather than the row count, so if entry 0 is null the first
				// visible row still gets the 8dp top padding.
				if(i!=0) {
					mChildLayout.setPadding(0, DensityUtil.dip2px(mContext, 8.0f), 0, 0);
				}
				addView(mChildLayout);
			}
		}
		postInvalidate();
	}
	
	/**
	 * Returns how many rows to draw, for example 6 entries give 4 rows when limited and 6 rows
	 * with show-all, while 2 entries give 2 rows either way.
	 */
	private int mInner_getShowly() {
		int mSize ;
		if(mShowAll) {
			mSize = mOrderChargeDetails.size();
		}else {
			mSize = (mShowNum>mOrderChargeDetails.size())?mOrderChargeDetails.size():mShowNum;
		}
		return mSize;
	}

	public int getShowNum() {
		return mShowNum;
	}
	
	public boolean isShowAll() {
		return mShowAll;
	}
	
	/**
	 * Replaces the stored entries with the given ones and redraws immediately.
	 */
	public void setOrderChargeDetail(List<OrderChargeDetail> data) {
		mOrderChargeDetails.clear();
		mOrderChargeDetails.addAll(data);
		refreshList();
	}
	
	public void setShowAll(boolean u) {
		this.mShowAll = u;
		refreshList();
	}
}
