/*
 * Rescales an amount string by type: 0 multiplies by 100 and rounds to a whole number, 1 divides
 * by 100 and 3 divides by 10000 with two decimals, and any other type returns "0". Input that
 * fails to parse, including null, counts as 0, so "12.5" with type 0 gives "1250" and "abc" with
 * type 1 gives "0.00".
 */
package com.talnedor.lysmk.util;

import java.text.DecimalFormat;

public class MoneyFormatter
{
	public static String formatAmount(String amount, int type)
	{
		double d = 0;
		try
		{
			d = Double.valueOf(amount);
		} catch(Exception e)
		{
		}
		
		String output = "0";
		
		switch (type)
		{
		case 0:
			try
			{
				DecimalFormat format = new DecimalFormat("0");
				output = format.format(d*100);
				
			} catch (Exception e)
			{
				
			}
			break;
		case 1:
			try
			{
				DecimalFormat format = new DecimalFormat("0.00");
				output = format.format(d/100);
				
			} catch (Exception e)
			{
				
			}
			break;
		case 3:
			try
			{
				DecimalFormat format = new DecimalFormat("0.00");
				output = format.format(d/10000);
				
			} catch (Exception e)
			{
				
			}
			break;

		default:
			break;
		}
		return output;
	}	

}
