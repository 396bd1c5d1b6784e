/*
 * Settings screen for gesture unlock, with a gesture-login switch, a line-password switch and a
 * change-pattern row. Each switch keeps its state in its content description ("1"/"0") and in a
 * preference keyed by the login mobile plus a suffix. The gesture-login switch is never flipped
 * here: both directions open ChangeGestureActivity for a result. Every returned result, whatever
 * its code, reruns initView so the screen reloads the stored values. The line-password switch is
 * toggled and saved directly on click.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.util.PreferenceUtils;

public class SetGestureActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    private ImageView loginSwitch;
    private ImageView linePwdSwitch;
    private RelativeLayout changeGestureLayout;

    /**
     * Used both for enabling gesture login and for changing the pattern. closeRequestCode is used
     * for turning it off, but onActivityResult does not compare either code.
     */
    private final int gestureRequestCode = 101;
    private final int closeRequestCode = 102;
    /**
     * Extra key set to true when the switch is on, so the launched ChangeGestureActivity can tell
     * a switch-off request from a set or change request.
     */
    public static final String CLOSE_GESTURE = "close_gesture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_set_gesture, this);

        initView();
    }

    /**
     * 设置手势解锁相关控件可见性
     */
    private void setGestureItemsVisibility(int visibility) {
        findViewById(R.id.rl_change_gesture_line).setVisibility(visibility);
        changeGestureLayout.setVisibility(visibility);
        findViewById(R.id.show_track_setting_line).setVisibility(visibility);
        findViewById(R.id.show_track_setting).setVisibility(visibility);
    }

    private void initView() {
        loginSwitch = findViewById(R.id.iv_switch1);
        linePwdSwitch = findViewById(R.id.iv_switch2);

        changeGestureLayout = findViewById(R.id.rl_change_gesture);
        // initView runs again after every activity result; setOnClickListener replaces the earlier
        // listener rather than adding a second one.
        changeGestureLayout.setOnClickListener(this);

        boolean isOpen = PreferenceUtils.getBoolean2(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd_open");
        if (isOpen) {
            loginSwitch.setContentDescription("1");
            loginSwitch.setImageResource(R.drawable.switch_o);
            setGestureItemsVisibility(View.VISIBLE);
        } else {
            loginSwitch.setContentDescription("0");
            loginSwitch.setImageResource(R.drawable.switch_f);
            setGestureItemsVisibility(View.GONE);
        }

        loginSwitch.setOnClickListener(this);

        // Unlike the gesture-login flag, this flag falls back to true when nothing is stored, so
        // the line-password switch starts in the on state.
        boolean isLinePwdOpen = PreferenceUtils.getBooleanOrDefault(this, PreferenceUtils.getLoginMobile() + "key_gesture_line_pwd_open", true);
        if (isLinePwdOpen) {
            linePwdSwitch.setContentDescription("1");
            linePwdSwitch.setImageResource(R.drawable.switch_o);
        } else {
            linePwdSwitch.setContentDescription("0");
            linePwdSwitch.setImageResource(R.drawable.switch_f);
        }

        linePwdSwitch.setOnClickListener(this);
    }


    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView rightText = titleBar.getRightText();
        rightText.setTextColor(Color.BLACK);
        rightText.setText(R.string.set_gesture_pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-reading both preferences refreshes the switches and the dependent rows after any
        // return, including a cancelled one. This screen never writes the gesture-login preference
        // itself.
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch1: //手势开关
                // The content description decides the direction, so it must stay in step with the
                // preference loaded in initView.
                if (TextUtils.equals(loginSwitch.getContentDescription(), "0")) {   //关闭状态-->开启状态
                    Intent gestureIntent = new Intent(this, ChangeGestureActivity.class);
                    startActivityForResult(gestureIntent, gestureRequestCode);
                } else {    //开启状态-->关闭状态
                    Intent closeIntent = new Intent(this, ChangeGestureActivity.class);
                    closeIntent.putExtra(CLOSE_GESTURE, true);
                    startActivityForResult(closeIntent, closeRequestCode);
                }
                break;
            case R.id.iv_switch2: //手势连线密码开关
                // The change takes effect at once: the image, the description and the preference
                // are all updated without opening another screen.
                if (TextUtils.equals(linePwdSwitch.getContentDescription(), "0")) {
                    linePwdSwitch.setContentDescription("1");
                    linePwdSwitch.setImageResource(R.drawable.switch_o);
                    PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_gesture_line_pwd_open", true);
                } else {
                    linePwdSwitch.setContentDescription("0");
                    linePwdSwitch.setImageResource(R.drawable.switch_f);
                    PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_gesture_line_pwd_open", false);
                }
                break;
            case R.id.rl_change_gesture: //修改手势密码
                Intent intent = new Intent(this, ChangeGestureActivity.class);
                startActivityForResult(intent, gestureRequestCode);
                break;
        }
    }

}
