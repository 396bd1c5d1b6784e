/*
 * Installs itself as the process-wide default uncaught-exception handler. When a crash arrives, it
 * shows a toast on a helper thread, gathers package and Build fields into a Properties object, and
 * appends a JSON line with the time, message and stack trace to a file named by the day. init must
 * run first with a Context, because handleException and ToastThread read that stored context. The
 * singleton from getInstance is also used by BitmapFileUtils, FileSizeUtils and RequestBuilder to
 * log exceptions they catch, through saveCrashReport.
 */
package com.dorsaza.openaccount.binding;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.dorsaza.openaccount.Base.OSignAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Base location for report files: the external storage root turned into a String. File names
     * are appended to it directly.
     */
    public static final String crashDir = Environment.getExternalStorageDirectory() + "";
    private static CrashHandler instance;
    Context context;
    /**
     * The default handler that was in place before init. It is kept so that crashes this class
     * declines can be passed on.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Filled by collectDeviceInfo, keyed by versionName, versionCode and each Build field name. A
     * later put for the same key replaces the earlier value.
     */
    private Properties deviceInfo = new Properties();

    private CrashHandler() {

    }

    /**
     * Returns the report file name on success and null when any step throws. The catch closes the
     * stream if it was already opened, so a failed write does not leave it open.
     */
    public String saveCrashReport(Throwable ex) {
        FileOutputStream trace = null;
        try {
            Writer writer = new StringWriter();
            PrintWriter writerPrintWriter = new PrintWriter(writer);

            ex.printStackTrace(writerPrintWriter);

            // Walks the cause chain to its end, appending each cause's own trace to the same
            // buffer after the top-level trace.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(writerPrintWriter);
                cause = cause.getCause();
            }
            String crashResult = writer.toString();
            writerPrintWriter.close();

            Time t = new Time("GMT+8");
            t.setToNow(); // 取得系统时间。
            // Packs the day as an int of the form yyyymmdd. Time.month is zero-based, hence the
            // +1. For example, month index 2 and day 5 give year*10000 + 300 + 5, a number ending
            // in 0305. All reports from one day therefore share a file name.
            int date = t.year * 10000 + (t.month + 1) * 100 + t.monthDay;
            String fileName = crashDir + "crash-" + date + "";
            ensureDirectory(crashDir);

            // Opened in append mode, so each report adds to that day's file instead of replacing
            // it.
            trace = new FileOutputStream(fileName, true);

            JSONObject jo = new JSONObject();

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "");

            jo.put("time", formatter.format(new Date()));

            jo.put("EXEPTION", ex.getLocalizedMessage());
            jo.put("STACK_TRACE", crashResult);

            // Each record is one JSON object followed by a newline, giving one object per line in
            // the file.
            trace.write(jo.toString().getBytes());
            trace.write("\n".getBytes());
            trace.flush();
            trace.close();
            return fileName;
        } catch (Exception e1) {
            Log.e("MPOS", "an error occured while writing report file...", e1);
            if (trace != null) {
                try {
                    trace.close();
                } catch (IOException ignored) { }
            }
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        if (!handleException(e) && previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        } else {
            try {
                Thread.sleep(5000); // 等待5秒再退出，保证文件保存
            } catch (InterruptedException e1) {
                Log.e("MPOS", "Error : ", e1);
            }
            OSignAppManager.getInstance().stopAppService();
        }
    }

    /**
     * Lazily created singleton. The method is synchronized, so two threads calling it at the same
     * moment cannot create two instances.
     */
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Stores the Context and remembers the current default handler before replacing it with this
     * instance. That order is what lets uncaughtException delegate to the handler it displaced.
     */
    public void init(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Returns true for a null exception, which is only logged. It also returns true for any
     * exception that has a message, even when the toast, device collection or save throws, because
     * the catch swallows those errors. It returns false only when the message is null, which lets
     * uncaughtException defer to the earlier handler.
     */
    public boolean handleException(Throwable ex) {
        try {
            if (ex == null) {
                Log.w("MPOS", "handleException --- ex==null");
                return true;
            }
            String msg = ex.getLocalizedMessage();
            if (msg == null) {
                return false;
            }
            // 使用Toast提示
            new ToastThread(this).start();

            collectDeviceInfo(context);
            // 保存日志文件
            saveCrashReport(ex);

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Creates only the last path segment with mkdir, not missing parent folders. Any failure is
     * ignored.
     */
    private static void ensureDirectory(String dir) {
        try {
            File test = new File(dir);
            if (!test.exists()) {
                test.mkdir();
            }
        } catch (Exception e) {
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "not set"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MPOS", "Error while collect package info", e);
        }
        // Reads every static field declared on android.os.Build through reflection, such as MODEL
        // or BRAND, and stores its value as a string. A field that cannot be read is logged and
        // skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null) + "");
                Log.d("MPOS", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("MPOS", "Error while collect crash info", e);
            }
        }
    }
}
