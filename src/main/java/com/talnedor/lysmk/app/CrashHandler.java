/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it logs the
 * stack trace, shows an error toast, records device and crash details in a file under
 * StoragePaths.storageDir, then waits and exits the app. init must run first, because it saves the
 * previous default handler and the Context that the toast and the package lookup use.
 * handleException gathers data in a fixed order: collectDeviceInfo fills the shared crashInfo
 * properties, then saveCrashReport adds the trace and writes everything out. reportException
 * records caught errors the same way but does not exit.
 */
package com.talnedor.lysmk.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.cons.StoragePaths;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.Logger;

import crash.report.core.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 捕获应用崩溃状态
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Shared across calls and never cleared in this class, so a later report still carries keys
	 * set by earlier ones.
	 */
	private Properties crashInfo = new Properties();

	/**
	 * Handler that was installed before init; uncaughtException hands the crash back to it when
	 * handleException declines.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	Context context;

	private CrashHandler() {

	}

	private static CrashHandler instance;

	/**
	 * Returns the path written, or null when both write attempts fail. The trace text is the
	 * printed trace of ex followed by that of each cause in turn.
	 */
	private String saveCrashReport(Throwable ex) {
		String path = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入pw中.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String result = sw.toString();
		pw.close();
		// 保存异常信息，可根据需要自行修改保存结构。
        crashInfo.put("EXEPTION", ex.getLocalizedMessage());
        crashInfo.put("STACK_TRACE", result);
		FileOutputStream trace = null;
		try {
			Time now = new Time("GMT+8");
			now.setToNow();
			// The month field is zero-based, hence the +1; for month index 2 and day 7 the last
			// four digits are 0307.
			int dateNum = (now.year * 10000) + ((now.month + 1) * 100) + now.monthDay;
			// There is no zero padding, so 9:05:03 gives 90503 and the time part can be shorter
			// than six digits.
			int timeNum = (now.hour * 10000) + (now.minute * 100) + now.second;
			path = StoragePaths.storageDir + "crash-" + dateNum + "-" + timeNum + ".cr";
			ensureDirectory(StoragePaths.storageDir);
			// Append mode, so a second crash within the same second adds to the same file.
			trace = new FileOutputStream(path, true);
			// Writes every crashInfo key, including the device fields collected earlier;
			// Properties escapes the newlines in the stack trace.
			crashInfo.store(trace, "");
			trace.flush();
			return path;
		} catch (Exception e) {
			Log.e("MPOS", "an error occured while writing report file...", e);
		} finally {
			if (trace != null) {
				try {
					trace.close();
				} catch (IOException e) { }
			}
		}

        // 写入失败时改为按天追加 JSON 格式的记录
        try{
            // Reached only if the properties write threw. It appends one JSON object per line to a
            // per-day file, holding time, message and trace but not the device fields.
            Time now = new Time("GMT+8");
            now.setToNow();
            int dateNum = (now.year * 10000) + ((now.month + 1) * 100) + now.monthDay;
            path = StoragePaths.storageDir + "crash-" + dateNum + ".cr";
            ensureDirectory(StoragePaths.storageDir);
            trace = new FileOutputStream(path, true);

            ConcurrentMap<String, Object> jsonObject = new ConcurrentHashMap<>();
            jsonObject.put("time", DateRangeChecker.currentTime());
            jsonObject.put("EXEPTION", ex.getLocalizedMessage());
            jsonObject.put("STACK_TRACE", result);
            trace.write(JSON.toJSONString(jsonObject).getBytes());
            trace.write("\n".getBytes());
            trace.flush();
            trace.close();
            return path;
        } catch (Exception e) {
            Log.e("MPOS", "an error occured while writing report file...", e);
            if (trace != null) {
                try {
                    trace.close();
                } catch (IOException ignored) { }
            }
            return null;
        }
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Must be read before the next line replaces it, or the earlier handler would be lost.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	    //输出控制台日志
	    Logger.logStackTrace(ex);
        ErrorReporter.report(context, ex);
		// handleException returns false only for a non-null exception with a null message. That
		// case goes to the earlier handler if one exists; every other case sleeps and exits here.
		if (!handleException(ex) && defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				//Sleep来让线程停止一会是为了显示Toast信息给用户，然后Kill程序
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Log.e("MPOS", "Error : ", e);
			}

			// Also reached when handleException declined but no earlier handler was saved.
			MyApp.exit(10);
		}
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
	    try{
            // A null throwable counts as handled, so uncaughtException still sleeps and exits.
            if (ex == null) {
                Log.w("MPOS", "handleException --- ex==null");
                return true;
            } else {
                System.out.println("crash stack trace begin-----------------------------------");
                ex.printStackTrace();
                System.out.println("crash stack trace end===================================");
                if (ex.getLocalizedMessage() == null) {
                    return false;
                }
            }

            // The toast runs on its own thread and depends on the context that init stored.
            new ErrorToastThread(this).start();

            // Must run before saveCrashReport so the written properties include the version and
            // Build fields.
            collectDeviceInfo(context);

            // 保存错误报告文件
            saveCrashReport(ex);

            return true;
        } catch (Exception e) {
            Logger.logStackTrace(e);
            return true;
        }
	}

	/**
	 * Records a caught exception the way a crash is recorded, toast and file included, but does
	 * not exit. It needs init to have set the context.
	 */
	public static void reportException(Throwable ex) {
	    getInstance().handleException(ex);
    }

	// 确保已被创建文件夹
	private static void ensureDirectory(String dirName) {
		try {
			File file = new File(dirName);
			if (!file.exists()) {
				// mkdir creates only the last path element, so the parent directory must already
				// exist.
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}

	// 收集设备参数信息
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// Version fields are added only when the lookup succeeds. A missing versionName is
			// stored as "not set" because Properties rejects null values.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				crashInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
				crashInfo.put("versionCode", "" + pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MPOS", "Error while collect package info", e);
		}

		// Reads each static field of Build with get(null). Concatenating with the empty string
		// turns a null value into the text null, and a field that fails is logged and skipped
		// without stopping the loop.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo.put(field.getName(), "" + field.get(null));
				Log.d("MPOS", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("MPOS", "Error while collect crash info", e);
			}
		}
	}

}
