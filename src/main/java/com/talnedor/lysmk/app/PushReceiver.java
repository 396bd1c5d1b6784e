/*
 * Receives broadcasts from the JPush SDK and from this app's own notification taps, and routes
 * each by intent action. Incoming messages and notifications go through handlePushMessage: some
 * message types become a PushEvent, business-typed extras get no further handling, and the rest
 * may raise a reminder event or, for custom messages, a system notification. A tap on that
 * notification comes back here as ACTION_QMF_NOTIFICATION_OPENED. Taps go to
 * handleNotificationOpen, which relaunches the app, asks the user before calling
 * dispatchPushAction, or opens the detail screen. onReceive stores the context field, which the
 * helpers that start activities, toasts or notifications use.
 */
package com.talnedor.lysmk.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.mine.NotificationDetailActivity;
import com.talnedor.lysmk.model.PushData;
import com.talnedor.lysmk.model.PushNotificationData;
import com.talnedor.lysmk.model.event.PushEvent;
import com.talnedor.lysmk.model.event.StringEvent;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.StringUtils;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.util.BizCommonFun;
import com.talnedor.opensdk.util.ToastUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Used by showNotification when the parsed title is empty.
     */
    public static final String DEFAULT_NOTIFICATION_TITLE = "厦门市民卡";
    public static final String PUSH_TYPE = "type";
    /**
     * These values match the literals that isBizMessage and dispatchPushAction compare against.
     * Those methods do not read the constants, so editing one here does not change routing.
     */
    public static final String PUSH_TYPE_BIZ = "03";
    public static final String PUSH_TYPE_NORMAL = "01";
    public static final String PUSH_TYPE_URL = "02";
    /**
     * Action of the content intent built in showNotification; onReceive handles it like the JPush
     * notification-opened broadcast.
     */
    public static final String ACTION_QMF_NOTIFICATION_OPENED = "com.talnedor.qmf3g.NOTIFICATION_OPENED";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because the helpers below reach the Context only through this field.
        this.context = context;
        Bundle bundle = intent.getExtras();
        // Besides building log text, bundleToString posts a refresh_weex event whenever the extras
        // carry a non-empty EXTRA, whatever the action.
        String msg = bundleToString(bundle);
        Log.d("PushReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + msg);

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // Only logged; nothing stores the id.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d("PushReceiver", "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("PushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handlePushMessage(bundle, intent.getAction());

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("PushReceiver", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d("PushReceiver", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // Received notifications share handlePushMessage with custom messages. That method
            // adds its own notification and badge update only for MESSAGE_RECEIVED.
            handlePushMessage(bundle, intent.getAction());

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("PushReceiver", "[MyReceiver] 用户点击打开了自定义消息的通知");
            handleNotificationOpen(intent);
            //对于我自己添加的通知
        } else if (ACTION_QMF_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("PushReceiver", "[MyReceiver] 用户点击打开了通知");
            // The SDK's open action and the app's own action end in the same handler.
            handleNotificationOpen(intent);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("PushReceiver", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("PushReceiver","[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d("PushReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void handlePushMessage(final Bundle bundle, String action) {
        // A null bundle means there is nothing to handle.
        if (bundle == null) return;

        String extra = bundle.getString("cn.jpush.android.MESSAGE");
        if (!CommonUtils2.isEmpty(extra)) {
            final PushData pushData = PushData.parse(extra);
            // Type 0301 or 0302 in the message body ends processing here: only the PushEvent is
            // posted, with no reminder, notification or badge update.
            if (!CommonUtils2.isEmpty(pushData.getType())
                    && ("0302".equals(pushData.getType()) || "0301".equals(pushData.getType()))
            ) {
                UmsEventBusUtils.post(new PushEvent(pushData));
                return;
            }
        }
        //自定义消息不会展示在通知栏，完全要开发者写代码去处理
        if (!isBizMessage(bundle)) {
            // Runs for both received actions; when it posts a reminder, the system notification is
            // skipped.
            boolean tip = tryRemind(bundle);
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                if (!tip) {
                    showNotification(bundle);
                }
                // The badge refresh runs 500 ms later, on the Looper of the thread running
                // onReceive.
                new Handler().postDelayed(new UpdateTipsRunnable(this), 500);
            }
        }
    }

    /**
     * 是否存在可变消息类型
     * @param bundle
     * @return
     */
    private boolean isBizMessage(Bundle bundle) {
        // The type comes from the EXTRA JSON, not from the message body parsed in
        // handlePushMessage; a null parse result counts as not business.
        JSONObject extras = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"));
        if (extras == null) return false;
        // Every type dispatchPushAction routes, plus 0301 and 0302, counts as business. Example:
        // EXTRA {"type":"02"} returns true, so handlePushMessage shows no notification for it.
        return "0301".equals(extras.getString("type"))
                || "0302".equals(extras.getString("type"))
                || "03".equals(extras.getString("type"))
                || "01".equals(extras.getString("type"))
                || "02".equals(extras.getString("type"));
    }

    private boolean tryRemind(final Bundle bundle) {
        PushNotificationData.MessageContent message = parseContent(bundle);
        // A null parse result, or a message that needs no reminder, returns false so the caller
        // may show a notification instead.
        if (message != null && message.needRemind()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("push_msg_key", message);
            // The parsed MessageContent travels in the params map under push_msg_key to the
            // event_remind listener.
            UmsEventBusUtils.post(new StringEvent("event_remind", params, null));
            return true;
        }
        return false;
    }

    /**
     * Package-private so NotificationOpenCallback can call it after the user confirms. Type 03
     * opens a resource pack, 01 the detail screen and 02 a web page; any other type, including
     * 0301 and 0302, only shows a toast.
     */
    final void dispatchPushAction(final Bundle bundle) {
        JSONObject extras = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"));
        if (extras == null) return;

        if ("03".equals(extras.getString("type"))) {
            // params is itself a JSON string inside EXTRA, so it is parsed a second time; a
            // missing params object does nothing.
            JSONObject params = JSON.parseObject(extras.getString("params"));
            if (params != null) {
                openResourcePack(params.getString("bizCode"), params.getString("extraParams"));
            }
        } else if ("01".equals(extras.getString("type"))) {
            openNotificationDetail(bundle);
        } else if ("02".equals(extras.getString("type"))) {
            JSONObject params = JSON.parseObject(extras.getString("params"));
            // URLs rejected by StringUtils.isHttpUrl are dropped without any message.
            if (params != null && StringUtils.isHttpUrl(params.getString("url"))) {
                //打开H5页面
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(params.getString("url")));
                // NEW_TASK is needed because this context is a receiver context, not an Activity;
                // the same applies to the other activity starts here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            DialogUtils.showToast(context, "不支持的消息类型");
        }
    }

    private void openNotificationDetail(Bundle bundle) {
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        PushNotificationData.MessageContent content = parseContent(bundle);
        // Nothing opens when neither MESSAGE nor ALERT parses; msgId and msgTypeId are all the
        // detail activity receives.
        if (content != null) {
            intent.putExtra("msgId", content.getMsgId());
            intent.putExtra("msgTypeId", content.getMsgTypeId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns empty text for a null bundle; otherwise it returns one line per key, with EXTRA
     * expanded into its inner keys.
     */
    private String bundleToString(Bundle bundle) {
        if(bundle == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with typed getters;
            // getString would not return their values.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds nothing to the text and posts no event.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("PushReceiver", "This message has no Extra data");
                    continue;
                }
                Map<String, Object> param = new HashMap<>();
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                UmsLog.i("## OnReceive:fireGlobalEventCallback  EXTRA_EXTRA " + extra);
                param.put("extra", extra);
                // The raw EXTRA goes to refresh_weex listeners on every broadcast that carries it,
                // even though this method mainly builds log text.
                UmsEventBusUtils.post(new StringEvent("refresh_weex", param, null));

                try {
                    // org.json is used here only to list keys; a parse error is logged and the
                    // remaining bundle keys still print.
                    org.json.JSONObject json = new org.json.JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each inner key is printed under the outer EXTRA key name.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("PushReceiver", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void launchApp(Bundle bundle) {
        try {
            // When the package has no launch intent the null causes an exception, which the catch
            // below shows as a toast.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The push extras go to the launched activity so it can act on the tap.
            launchIntent.putExtras(bundle);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            showError("应用打开失败！", e);
        }
    }


    private void showNotification(Bundle bundle) {
        PushNotificationData.MessageContent content = parseContent(bundle);
        if (content == null) return;
        // This one random int serves as notification id and PendingIntent request
        // code. Each notification therefore has its own PendingIntent, and FLAG_UPDATE_CURRENT
        // never overwrites an earlier one's extras. Example: hash -12345 gives notification id -12345.
        int uuid = UUID.randomUUID().hashCode();
        final String channelId = "smk_notification";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = content.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = DEFAULT_NOTIFICATION_TITLE;
        }
        String text = content.getContent();
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
        notification.setSmallIcon(R.mipmap.app_icon_xmsmk);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setTicker(title+":"+text);
        notification.setWhen(System.currentTimeMillis());
        notification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);//震动为默认振动
        notification.setAutoCancel(true);
        //点击事件
        Intent intent = new Intent(ACTION_QMF_NOTIFICATION_OPENED);
        // Limits the broadcast to this app, whose onReceive sends the action to
        // handleNotificationOpen.
        intent.setPackage(context.getPackageName());
        // Carries the whole push bundle so the tap handler can parse the same MESSAGE, ALERT and
        // EXTRA again.
        intent.putExtras(bundle);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        notification.setContentIntent(PendingIntent.getBroadcast(context, uuid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // On API 26+ the channel must exist before notify. Creating the same channel again is a
        // no-op, so one channel is shared by all notifications.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, "smk_notification", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(mChannel);
        }
        manager.notify(uuid, notification.build());
    }
    @SuppressLint("InlinedApi")
    private void handleNotificationOpen(final Intent intent) {
        /**
         * 测试一下：点击背压的通知栏
         * 1.APP是被销毁状态
         * 2.APP是非活动状态,切换至活动状态
         * 3.APP是已切换为后台
         * 4.APP是处于活动窗口
         */

        final Bundle bundle = intent.getExtras();
        Log.d("PushReceiver", "handleNotificationOpen");
        MyApp app = MyApp.getInstance();
        // There are three outcomes: a destroyed app is relaunched with the extras, a business
        // message asks the user first, and anything else opens the detail screen directly.
        if (app.isAppDestory()) {
            launchApp(bundle);
        } else if (isBizMessage(bundle)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Brings the current top activity's task forward so the dialog appears over it.
            am.moveTaskToFront(app.getTopActivity().getTaskId(), 1);

            //点击通知栏之后提示用户是否需要跳转的地址
            String message = bundle.getString("cn.jpush.android.MESSAGE", "");
            // The dialog text prefers MESSAGE and falls back to ALERT, the same order parseContent
            // uses.
            if (CommonUtils2.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"))) {
                message = bundle.getString("cn.jpush.android.ALERT", "");
            }
            // Confirm runs dispatchPushAction with this bundle; cancel does nothing.
            DialogUtils.showCopyDialog(app.getTopActivity(), context.getString(R.string.notification_title), message, context.getString(R.string.notification_skip_prompt), context.getString(R.string.cancel), Gravity.CENTER,
                new NotificationOpenCallback(this, bundle), new EmptyCallback(this));
        } else {
            openNotificationDetail(bundle);
        }
    }

    private PushNotificationData.MessageContent parseContent(Bundle bundle) {
        // Returns null when both MESSAGE and ALERT are empty, and callers treat that as nothing to
        // show.
        String messsage = "";
        if (CommonUtils2.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"))) {
            messsage = bundle.getString("cn.jpush.android.ALERT");
        } else {
            messsage = bundle.getString("cn.jpush.android.MESSAGE");
        }
        if (!TextUtils.isEmpty(messsage)) {
            return PushNotificationData.parseJpushMessage(messsage);
        }
        return null;
    }

    private void openResourcePack(String bizCode, String params) {
        try{
            BasePack basePack = DynamicResourceManager.getInstance().getBiz(bizCode);
            basePack.setParams(params);
            // Opens on the current top activity after extraParams is stored on the pack; the
            // finish callback does nothing.
            new BizCommonFun(MyApp.getInstance().getTopActivity(), basePack, null, new FinishCallback(this)).prepareNOpenPack();
        }catch (Exception e){
            // Any exception from lookup or opening ends here as a log entry and a toast naming the
            // bizCode.
            showError("打开资源包失败" + bizCode, e);
        }
    }


    private void showError(String msg, Exception e) {
        UmsLog.e(msg, e);
        ToastUtils.show(context, msg);
    }

}
