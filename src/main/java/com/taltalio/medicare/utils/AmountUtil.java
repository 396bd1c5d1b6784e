/*
 * Formats an amount string for display by adding a leading 0 and a trailing 元, or returning 无 when
 * the string is empty.
 */
package com.taltalio.medicare.utils;

/**
 * 非界面的工具类，可以出现在model中
 *
 */
public class AmountUtil {
	
	/**
	 * 得到费用的数据<br>
	 * 如果为空，则 无<br>
	 * 如果以.开头，则加0<br>
	 * 如果没有以元为结尾，则加元<br>
	 * @param amountString
	 * @return
	 */
	public static String getFormatAmount(String amountString){
		if(StringUtil.isEmpty(amountString)){
			amountString="无";
		}
		else{
			// Example: ".5" becomes "0.5元", while "12元" stays as it is.
			if (amountString.startsWith(".")) {
				amountString = "0" + amountString;
			}
			if (!amountString.endsWith("元")) {
				amountString = amountString + "元";
			}
		}
		return amountString;
	}
	
}
