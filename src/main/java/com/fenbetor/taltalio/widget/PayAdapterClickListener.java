package com.fenbetor.taltalio.widget;

/**
 * 支付渠道被点选
 */
public interface PayAdapterClickListener {
	void onClick(int pos);
}
