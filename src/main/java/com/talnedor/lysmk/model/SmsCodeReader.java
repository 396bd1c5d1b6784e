package com.talnedor.lysmk.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks in the SMS inbox, every two seconds for a minute, for a message received after a given
 * time that carries a verification code (4 to 8 digits), and hands the code over. Without the
 * permission to read SMS it quietly stops.
 */
public class SmsCodeReader {

    public interface CodeListener {
        void onCodeReceived(String code);
    }

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");
    private static final long INTERVAL = 2000L;
    private static final int MAX_POLLS = 30;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable poll;

    public SmsCodeReader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param since   only messages received after this time (ms) count
     * @param keyword when not null, the message body must contain it
     */
    public void startPolling(final long since, final String keyword, final CodeListener listener) {
        if (poll != null) {
            handler.removeCallbacks(poll);
        }
        poll = new Runnable() {
            int polls = 0;

            @Override
            public void run() {
                String code;
                try {
                    code = readCode(since, keyword);
                } catch (SecurityException e) {
                    return;
                }
                if (code != null) {
                    listener.onCodeReceived(code);
                } else if (++polls < MAX_POLLS) {
                    handler.postDelayed(this, INTERVAL);
                }
            }
        };
        handler.postDelayed(poll, INTERVAL);
    }

    private String readCode(long since, String keyword) {
        Cursor cursor = context.getContentResolver().query(INBOX, new String[]{"body"},
                "date > ?", new String[]{String.valueOf(since)}, "date desc");
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                String body = cursor.getString(0);
                if (body == null || (keyword != null && !body.contains(keyword))) {
                    continue;
                }
                Matcher m = CODE.matcher(body);
                if (m.find()) {
                    return m.group(1);
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
