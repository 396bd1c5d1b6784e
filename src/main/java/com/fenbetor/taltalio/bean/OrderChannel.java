package com.fenbetor.taltalio.bean;

import java.util.Map;

/**
 * 收银台的支付渠道；payParams为该渠道调起支付所需的参数
 */
public class OrderChannel {
	private String channelId;
	private String channelName;
	private String channelNote;
	private String channelImg;
	private Map<String, String> payParams;
	private boolean check;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelNote() {
		return channelNote;
	}

	public void setChannelNote(String channelNote) {
		this.channelNote = channelNote;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public void setChannelImg(String channelImg) {
		this.channelImg = channelImg;
	}

	public Map<String, String> getPayParams() {
		return payParams;
	}

	public void setPayParams(Map<String, String> payParams) {
		this.payParams = payParams;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
