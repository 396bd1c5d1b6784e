/*
 * Adds public channel flag, type, code, name and URL fields to PayParams.
 */
package com.talnedor.lysmk.model;

public class PayChnlParams extends PayParams {
	public int channelFlag;
	public int channelType;
	public String channelCode;
	public String channelName;
	public String channelUrl;

}
