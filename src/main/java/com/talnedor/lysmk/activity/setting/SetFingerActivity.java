/*
 * Settings screen with one switch for fingerprint login. The switch's state is held both in the
 * image view's content description ("1" or "0") and in a boolean preference keyed by the login
 * mobile plus a fixed suffix, so each account keeps its own setting. Tapping the switch does not
 * change it directly. It opens the fingerprint screen for a result, and only a RESULT_OK reply
 * with the matching code flips the switch and writes the preference; turning it on also persists
 * the user session.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.login.FingerLoginActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.util.PreferenceUtils;

public class SetFingerActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    private ImageView switchImage;
    /**
     * Request code for the fingerprint screen. The onActivityResult parameter of the same name
     * shadows it, so the check there must read this.requestCode.
     */
    private final int requestCode = 101;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_set_finger, this);

        initView();
    }

    private void initView() {
        switchImage = findViewById(R.id.iv_switch2);
        // Reading the preference on each creation makes the switch match the value stored for the
        // current mobile number.
        boolean isOpen = PreferenceUtils.getBoolean2(this, PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open");
        if (isOpen) {
            switchImage.setContentDescription("1");
            switchImage.setImageResource(R.drawable.switch_o);
        } else {
            switchImage.setContentDescription("0");
            switchImage.setImageResource(R.drawable.switch_f);
        }

        switchImage.setOnClickListener(this);
    }


    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView rightText = titleBar.getRightText();
        rightText.setTextColor(Color.BLACK);
        rightText.setText(R.string.change_finger);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed verification leaves both the switch and the preference unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            if (TextUtils.equals(switchImage.getContentDescription(), "0")) {
                switchImage.setContentDescription("1");
                switchImage.setImageResource(R.drawable.switch_o);
                PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open", true);
                // The session is persisted only when switching on; switching off just stores
                // false.
                UserSessionManager.getInstance().persistSession(this);
            } else {
                switchImage.setContentDescription("0");
                switchImage.setImageResource(R.drawable.switch_f);
                PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open", false);

            }

        }


    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch2: //指纹解锁
                Intent FingerLoginIntent = new Intent(this, FingerLoginActivity.class);
                // The "from" extra tells the fingerprint screen that it was opened from this
                // setting.
                FingerLoginIntent.putExtra("from",
                        "SetFingerActivity");
                startActivityForResult(FingerLoginIntent, requestCode);
                break;

            default:
                break;
        }
    }
}
