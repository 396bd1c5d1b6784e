package com.fenbetor.taltalio.utils;

/**
 * 收银台图片地址的前缀，由支付数据中的baseUrl设置（见PayMan.refreshData）
 */
public class Url {
	public static String BASE_URL = "";
}
