/*
 * Writes messages to the Android log under one tag, filling "{}" placeholders with parameters and
 * splitting long text into chunks. reportError, logStackTrace and logError also append a
 * timestamped line to a daily error file, and reportCrash appends a JSON record to a daily crash
 * file, both under StoragePaths.storageDir. Failures while writing those files are caught and sent
 * to the Android log instead of reaching the caller.
 */
package com.talnedor.lysmk.util;

import android.text.format.Time;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.cons.StoragePaths;
import com.cytalin.camerasdk.adpater.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class Logger
{
	private static final String TAG = "xmsmk";
	/**
	 * Largest number of characters handed to one Log.println call.
	 */
	private static final int PATCH_SIZE = 3000;
	
	public static void print(int level, String msg, Object... params)
	{
		try
		{
			// Each parameter replaces the first remaining "{}" in order, so "a {} b {}" with 1 and
			// 2 becomes "a 1 b 2". quoteReplacement keeps "$" and "\" in a value literal. Any
			// exception, such as from a null parameter, is swallowed and leaves the later
			// placeholders unfilled.
			int i = 0;
			for(int count=params.length; i!=count; i++)
			{
				Object p = params[i];
				msg = msg.replaceFirst("\\{\\}", Matcher.quoteReplacement(p.toString()));
			}
		} catch(Exception e)
		{
		}
		
		if(null == msg)
		{
			return;
		}
		// A 7000-character message is logged as three entries of 3000, 3000 and 1000 characters;
		// an empty message logs nothing.
		for(int currentLength=0; currentLength<msg.length(); currentLength += PATCH_SIZE)
		{
			final int length = msg.length();
			final int nextPosition = currentLength + PATCH_SIZE;
			Log.println(
					level, TAG,
					(length <= nextPosition
						? msg.substring(currentLength, msg.length())						
						: msg.substring(currentLength, nextPosition)
					)
				);
		}
	}
	
	public static void reportError(String msg)
	{
		print(Log.ERROR, msg);
		writeNetErrorFile(msg);
	}
	
	public static void info(String msg)
	{
		print(Log.INFO, msg);
	}
	
	public static void warn(String msg)
	{
		print(Log.WARN, msg);
	}
	
	
	/**
	 * mkdir creates only the last directory of the path; a failure is ignored here and shows up
	 * when the file is opened.
	 */
	private static void ensureDirectory(String dir)
	{
		try
		{
			File file = new File(dir);
			if(! file.exists())
			{
				file.mkdir();
			}
		} catch(Exception e)
		{
		}
	}
	
	private static String writeNetErrorFile(final String msg)
	{
		try
		{
			Time tb = new Time("GMT+8");
			tb.setToNow();
			// Time.month is zero-based, so one is added; the result is an eight-digit
			// year-month-day number that gives one file per day.
			int date = tb.year * 10000 + (tb.month + 1) * 100 + tb.monthDay;
			int hour = tb.hour;
			int minute = tb.minute;
			int second = tb.second;
			String fName = StoragePaths.storageDir  + 
					"net_error-"+
					date +					
					".ne";				
			ensureDirectory(StoragePaths.storageDir);
			// Opened in append mode, so every report of the same day accumulates in one file.
			FileOutputStream fos = new FileOutputStream(
					fName, true);
			
			try
			{
				// Each entry is the current timestamp, the message and a newline, with no
				// separator between timestamp and message.
				fos.write(DateRangeChecker.now().getBytes());
				fos.write(msg.toString().getBytes());
				fos.write("\n".getBytes());
				fos.flush();
			} finally
			{
				fos.close();
			}
			
			return fName;
		} catch(Exception e)
		{
			Log.e(TAG, "an error occured while writing report file...", e);
		}
		return null;
	}
	
	
	public static void debug(String msg)
	{
		print(Log.DEBUG, msg);
	}

	/**
	 * Formats each frame as a tab-indented "at" line and sends the text through reportError, so it
	 * reaches both the log and the error file.
	 */
	public static void logStackTrace(Throwable e)
	{
		StackTraceElement[] stackTrace = e.getStackTrace();
		StringBuilder trace = new StringBuilder();
		for(StackTraceElement ste : stackTrace)
		{
			trace.append("\tat " + ste + IOUtils.LINE_SEPARATOR);
		}
		reportError(trace.toString());
	}
	
	public static void logError(String msg, Throwable e)
	{
		print(Log.ERROR, msg);
		logStackTrace(e);
	}

	public static void error(String msg, Object... params)
	{
		print(Log.ERROR, msg, params);
	}

	public static void reportCrash(String url, String param, String resp)
	{
		Map<String, String> data = new HashMap<String, String>();
		data.put("url", url);
		data.put("param", param);
		data.put("resp", resp);
		writeCrashFile(data);
	}
	
	/**
	 * Adds a "time" entry to the caller's map, logs the map, and appends it to the daily crash
	 * file as one JSON object per line; returns the file path, or null on failure.
	 */
	private static String writeCrashFile(Map<String, String> data)
	{
		try
		{
			Time tb = new Time("GMT+8");
			tb.setToNow();
			int date = tb.year * 10000 + (tb.month + 1) * 100 + tb.monthDay;
			final String fName = StoragePaths.storageDir + 
					"crash-" + 
					date + 
					".cr";				
			ensureDirectory(StoragePaths.storageDir);
			FileOutputStream fos = new FileOutputStream(
					fName, true);
			try
			{
				data.put("time", DateRangeChecker.now());
				Logger.print(Log.ERROR, data.toString());
				String reportData = JSON.toJSONString(data);
				fos.write(reportData.getBytes());
				fos.write("\n".getBytes());
				fos.flush();
			} finally
			{
				fos.close();
			}
			
			return fName;
		} catch(Exception e)
		{
			Log.e(TAG, "an error occured while writing report file...", e);
		}
		return null;
	}
}
