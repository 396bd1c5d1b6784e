/*
 * Supplies the rows of a payment-channel chooser: each row shows an icon, a name, a note and a
 * check mark, with the selection held as a single index. getView builds rows through getLayout on
 * first use and reuses them through the ViewHolder kept in the row's tag. A row tap clears every
 * channel's check flag, marks the tapped one, records its position, calls the external click
 * listener and then notifies a data change. Icons are loaded from the server through ImageLoad,
 * and a bundled image is used when a channel has no image path.
 */
package com.fenbetor.taltalio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.taltalio.bean.OrderChannel;
import com.fenbetor.taltalio.utils.DensityUtil;
import com.taltalio.medicare.utils.ImageLoad;
import com.fenbetor.taltalio.utils.ResourceUtil;
import com.fenbetor.taltalio.utils.Url;

import java.util.List;

public class PayAdapter extends BaseAdapter {
	/**
	 * Each adapter has its own loader, created with the constructor's context.
	 */
	private ImageLoad mImageLoad;
	List<OrderChannel> mDatas;
	/**
	 * Called with the tapped position after the check flags and mCheckPos are updated, but before
	 * notifyDataSetChanged.
	 */
	public PayAdapterClickListener mCLickListener;

	public void setmCLickListener(PayAdapterClickListener mCLickListener) {
		this.mCLickListener = mCLickListener;
	}

	Context mContext;
	/**
	 * -1 means nothing has been chosen yet; only a row tap sets it.
	 */
	private int mCheckPos = -1;//选中项
	public PayAdapter(Context mContext,List<OrderChannel> mDatas){
		this.mContext=mContext;
		this.mDatas=mDatas;
		mImageLoad = new ImageLoad(mContext);
	}

	/**
	 * Returns null until a row has been tapped, and otherwise the channel at the stored index.
	 */
	public OrderChannel getChcekItem(){
		if(mCheckPos<0)
			return null;
		return mDatas.get(mCheckPos);
	}

	public int getCheckPos() {
		return mCheckPos;
	}

	@Override
	public int getCount() {
		if(mDatas==null)return 0;
		return mDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		if(mDatas==null)return null;
		return mDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * The child order is relied on elsewhere: the root holds the row and then a 1px divider, and
	 * the row holds icon, text column and check image at indexes 0, 1 and 2.
	 */
	public View getLayout(ViewHolder holder){
		LinearLayout v=new LinearLayout(mContext);
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(0, 0);
		ll.width=LinearLayout.LayoutParams.MATCH_PARENT;
		ll.height=LinearLayout.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(ll);
		v.setOrientation(LinearLayout.VERTICAL);

		holder.mLayout =new LinearLayout(mContext);
		LinearLayout.LayoutParams l=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		holder.mLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		holder.mLayout.setLayoutParams(l);
		holder.mLayout.setOrientation(LinearLayout.HORIZONTAL);

		holder.mIcon=new ImageView(mContext);
		LinearLayout.LayoutParams l2=new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 45), DensityUtil.dip2px(mContext, 45));
		l2.topMargin=DensityUtil.dip2px(mContext, 8.0f);
		l2.leftMargin=DensityUtil.dip2px(mContext, 12.0f);
		l2.rightMargin=DensityUtil.dip2px(mContext, 12.0f);
		l2.bottomMargin=DensityUtil.dip2px(mContext, 8.0f);
		holder.mIcon.setLayoutParams(l2);

		LinearLayout v2=new LinearLayout(mContext);
		// A zero width with weight 1 lets the text column fill the space between the fixed 45dp
		// icon and the 22dp check image.
		LinearLayout.LayoutParams l3=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		l3.weight=1f;
		v2.setLayoutParams(l3);
		v2.setGravity(Gravity.CENTER_VERTICAL);
		v2.setOrientation(LinearLayout.VERTICAL);

		holder.mTitle =new TextView(mContext);
		LinearLayout.LayoutParams l4=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		holder.mTitle.setLayoutParams(l4);
		holder.mTitle.setTextColor(Color.parseColor("#1a1a1a"));
		holder.mTitle.setTextSize(16.0f);

		holder.mIntro=new TextView(mContext);
		LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l5.topMargin= DensityUtil.dip2px(mContext, 4);
		holder.mIntro.setLayoutParams(l5);
		holder.mIntro.setTextColor(Color.parseColor("#808080"));
		holder.mIntro.setTextSize(14.0f);

		holder.mCheck=new ImageView(mContext);
		LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 22));
		l6.gravity=Gravity.CENTER_VERTICAL;
		l6.leftMargin=DensityUtil.dip2px(mContext, 12.0f);
		l6.topMargin=DensityUtil.dip2px(mContext, 8.0f);
		l6.rightMargin= DensityUtil.dip2px(mContext, 12.0f);
		l6.bottomMargin= DensityUtil.dip2px(mContext, 8.0f);
		holder.mCheck.setLayoutParams(l6);

		View v3=new View(mContext);
		v3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		v3.setBackgroundColor(Color.parseColor("#cccccc"));

		v2.addView(holder.mTitle);
		v2.addView(holder.mIntro);

		holder.mLayout.addView(holder.mIcon);
		holder.mLayout.addView(v2);
		holder.mLayout.addView(holder.mCheck);

		v.addView(holder.mLayout);
		v.addView(v3);
		// The holder is stored in the root's tag so that getView can recover the child views when
		// a row is passed back for reuse.
		v.setTag(holder);
		return v;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		ViewHolder v=null;
		View view;
		// A null convert view builds a new row; otherwise the holder is read from the tag that
		// getLayout set.
		if(arg1==null){
			v=new ViewHolder();
			view=getLayout(v);
		}else{
			view=arg1;
			v=(ViewHolder)view.getTag();
		}
		final OrderChannel channel = mDatas.get(position);
		// The listener is replaced on every bind, so it always captures the current position and
		// channel for that row.
		v.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag first keeps at most one channel checked, since only the
				// tapped one is set back to true.
				for (OrderChannel mData : mDatas) {
					mData.setCheck(false);
				}

				channel.setCheck(true);
				mCheckPos = position;
				if (mCLickListener != null)
					mCLickListener.onClick(position);
				PayAdapter.this.notifyDataSetChanged();
			}
		});

		if(channel!=null){
			if (channel.isCheck()) {
				// The check icon follows the channel's own flag rather than mCheckPos, so flags
				// set on the data before binding are shown too.
				v.mCheck.setImageBitmap(new ResourceUtil().getBitmap(mContext, "onepay_sdk_ylz_pay_check_green.png"));
			} else {
				v.mCheck.setImageBitmap(new ResourceUtil().getBitmap(mContext, "onepay_sdk_ylz_pay_check_grey.png"));
			}
			if(TextUtils.isEmpty(channel.getChannelName())){
				v.mTitle.setText("");
			}else{
				v.mTitle.setText(channel.getChannelName());
			}

			if(TextUtils.isEmpty(channel.getChannelNote())){
				v.mIntro.setText("");
			}else{
				v.mIntro.setText(channel.getChannelNote());
			}

			if(channel.getChannelImg()!=null){
				// The image path is relative and is appended to Url.BASE_URL; an empty but
				// non-null path still goes through the loader.
				mImageLoad.display(v.mIcon, Url.BASE_URL+channel.getChannelImg());
			}else{
				v.mIcon.setImageBitmap(new ResourceUtil().getBitmap(mContext, "onepay_sdk_ylz.png"));
			}
		}

		return view;
	}

	class ViewHolder{
		private ImageView mIcon,mCheck;
		private TextView mTitle,mIntro;
		private LinearLayout mLayout;
	}
}
