package com.pelnetro.citizencloud.xiamenregister;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;
import com.talnedor.lysmk.AppTestSupport;

import gateway.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the registration wizard tests: the stand-in with the wizard's replies, screens started from the
 * Intent their caller fired, typing into the wizard's inputs, and the calls sent to a path.
 */
public final class Wizard {
    static final String NAME = "张三";
    static final String ID = "11010519491231002X";
    static final String PHONE = "13912345678";

    private Wizard() {
    }

    /** The stand-in with the wizard's reply files, no wizard session and no toast left from an earlier test. */
    public static GatewayServer gateway() {
        GatewayServer gateway = AppTestSupport.gateway();
        IxmSdkSessionUtils.getInstance().invalidate(RuntimeEnvironment.getApplication());
        ShadowToast.reset();
        return gateway;
    }

    /** Starts the activity as the activity manager would start the Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started for a result (the wizard starts each step so), or null. */
    public static Intent next(Activity caller) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        if (next != null) {
            shadowOf(caller).getNextStartedActivity();
        }
        return next == null ? null : next.intent;
    }

    /** Waits until a screen has been started for a result, then returns it. */
    public static Intent awaitNext(Activity caller) {
        settle(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        return next(caller);
    }

    /** Types into the wizard input (or plain text view) with the id. */
    public static void type(Activity activity, int id, String text) {
        Object view = activity.findViewById(id);
        TextView edit = view instanceof BaseInputLinearLayout ? ((BaseInputLinearLayout) view).getEditText() : (TextView) view;
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for a code on the phone step and types the one the stand-in sent to PHONE. */
    public static void typeSentCode(GatewayServer gateway, Activity bind) {
        click(bind, R.id.view_input_verify_code_get_bt);
        settle(() -> gateway.smsCode(PHONE) != null);
        type(bind, R.id.register_verifycode_cus_ll, gateway.smsCode(PHONE));
    }

    /** Answers the path with the reply, until the next test starts. */
    public static void answer(GatewayServer gateway, String path, String reply) {
        gateway.put(path, call -> JSON.parseObject(reply));
    }

}
