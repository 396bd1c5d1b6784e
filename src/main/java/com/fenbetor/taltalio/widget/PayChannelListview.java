/*
 * Lays out every row of a PayAdapter in a plain vertical LinearLayout instead of a scrolling list,
 * so that all channels are always shown. setAdapter must be called before resetData, which builds
 * the rows. Because this is not an AdapterView, the adapter's notifyDataSetChanged does not redraw
 * anything here, so the click hook set up in setAdapter repaints the check images itself.
 */
package com.fenbetor.taltalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbetor.taltalio.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class PayChannelListview extends LinearLayout {
	PayAdapter adapter;
	/**
	 * The built rows in adapter order, and the click hook looks up the check images from them by
	 * position.
	 */
	List<View> childres;

	public PayChannelListview(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PayChannelListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public PayAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The list is emptied before the loop, so each pass calls getView with a null convert view and
	 * creates fresh rows for every position.
	 */
	public void resetData() {
		removeAllViews();
		if(childres==null)
			childres=new ArrayList<View>();
		childres.clear();
		for(int i=0;i<adapter.getCount();i++){
			if(childres.size()>i){
				View v=adapter.getView(i,childres.get(i),null);
				addView(v);
			}else{
				View v=adapter.getView(i, null, null);
				childres.add(v);
				addView(v);
			}
		}
		postInvalidate();
	}

	public void setAdapter(PayAdapter adapter) {
		this.adapter = adapter;
		// This replaces any click listener already set on the adapter.
		this.adapter.setmCLickListener(new PayAdapterClickListener() {
			@Override
			public void onClick(int pos) {
				for(int i=0;i<childres.size();i++){
					View u=childres.get(i);
					// Depends on the tree from PayAdapter.getLayout: child 0 of a row root is the
					// row layout, and its child 2 is the check image.
					u=((LinearLayout)u).getChildAt(0);
					u=((LinearLayout)u).getChildAt(2);
					ImageView check=(ImageView)u;

					if(i==pos){
						check.setImageBitmap(new ResourceUtil().getBitmap(getContext(), "onepay_sdk_ylz_pay_check_green.png"));
					}else{
						check.setImageBitmap(new ResourceUtil().getBitmap(getContext(), "onepay_sdk_ylz_pay_check_grey.png"));
					}
				}
			}
		});
	}

}
