package com.taltalio.medicare.utils;

import android.util.Log;

import com.taltalio.medicare.task.PayUtil;

public class PayLogs
{
	private static final String TAG = "Medicare";

	public static void d(String tag, String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(1, tag, content);
		}
	}

	public static void e(String tag, String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(4, tag, content);
		}
	}

	public static void i(String tag, String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(2, tag, content);
		}
	}

	public static void v(String tag, String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(0, tag, content);
		}
	}

	public static void w(String tag, String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(3, tag, content);
		}
	}


	public static void d(String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(1, TAG, content);
		}
	}

	public static void e(String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(4, TAG, content);
		}
	}

	public static void i(String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(2, TAG, content);
		}
	}

	public static void v(String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(0, TAG, content);
		}
	}

	public static void w(String content)
	{
		if (PayUtil.getInstance().getDebug())
		{
			show(3, TAG, content);
		}
	}


	public static void show(int level, String tag, String content) {
		/** 把字符串分段输出 */
		
		int max_num = 3000;//每段的最多字符数
		/** 去掉首尾空白字符 */
		content = content.trim();

		int index = 0;
		int countOfSub = 0;
		while (index < content.length()) {
			//计算会不会超过最大长度，以免end超过StringIndexOutOfBoundsException异常
			if (content.length() <= index + max_num) {
				countOfSub = content.length();
			} else {
				countOfSub = index + max_num;
			}
			String sub = content.substring(index,countOfSub);
			if (index + max_num > content.length()) {
				sub = content.substring(index,content.length());
			}
			switch (level) {
			//打印的log等级：0 verbose, 1 debug, 2 info, 3 warn, 4 error
			case 1:
				Log.d(tag,sub.trim());
				break;
			case 4:
				Log.e(tag,sub.trim());
				break;
			case 2:
				Log.i(tag,sub.trim());
				break;
			case 0:
				Log.v(tag,sub.trim());
				break;
			case 3:
				Log.w(tag,sub.trim());
				break;
			}
			index  += max_num;
		}
	}

	/**
	 * 	完全显示数据
	 * @param content
	 */
	public static void show(String content)
	{

		/** 去掉首尾空白字符 */
		content = content.trim();

		int index = 0;
		int countOfSub = 0;
		while (index < content.length())
		{
			//计算会不会超过最大长度，以免end超过StringIndexOutOfBoundsException异常
			if (content.length() <= index + 3000)
			{
				countOfSub = content.length();
			}
			else
			{
				countOfSub = index + 3000;
			}
			String sub = content.substring(index, countOfSub);
			if (index + 3000 > content.length())
			{
				sub = content.substring(index, content.length());
			}

			Log.i("Medicare", sub.trim());
			index += 3000;
		}
	}
}
