/*
 * Sets, changes or turns off the gesture password, which is kept in preferences under keys
 * prefixed by the login mobile. When a gesture is already on, the first drawing is checked against
 * the saved pattern. A match either turns gestures off in close mode or moves on to setting a new
 * pattern; a mismatch resets for another try. A new pattern needs two matching drawings, which
 * drawStep tracks across onPatternChange and onPatternStarted.
 */
package com.talnedor.lysmk.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.view.LockPatternView;
import com.talnedor.lysmk.view.LockPatternWriteView;
import com.talnedor.lysmk.view.PointView;

import java.util.List;

public class ChangeGestureActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, LockPatternView.PatternListener {
    /**
     * Taken from the close_gesture extra. When true, a verified old pattern turns gestures off
     * instead of leading to a new one.
     */
    private boolean closeMode;
    /**
     * Starts as the stored open flag and is cleared once the old pattern is verified. After that,
     * checkOldPattern returns false and later drawings count as the new pattern.
     */
    boolean gestureEnabled;
    /**
     * In verification, this holds the drawing compared with savedPassword. When setting a pattern,
     * it holds the first drawing, which the confirmation must equal.
     */
    String firstPattern;
    /**
     * 0 before any drawing, 1 after an accepted first drawing, and 2 once the confirming drawing
     * matches.
     */
    int drawStep = 0;
    List<PointView> selectedPoints;
    TextView tipView;
    private LockPatternView patternView;
    private TextView restartView;
    private String savedPassword;
    private LockPatternWriteView writePatternView;

    private void initView() {
        this.tipView = (TextView) findViewById(R.id.tv_pattern_tip);
        this.restartView = (TextView) findViewById(R.id.tv_restart_set);
        this.restartView.setOnClickListener(new GestureResetClickListener(this));
        this.writePatternView = (LockPatternWriteView) findViewById(R.id.lock_pattern_view1);
        this.patternView = (LockPatternView) findViewById(R.id.lock_pattern_view2);
        this.patternView.setOnPatternChangeListener(this);
        // With no gesture on, writePatternView shows at once. Otherwise it appears only after the
        // old pattern passes.
        if (!this.gestureEnabled) {
            this.writePatternView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the drawing was used to verify the old pattern, whether it passed or
     * failed, so onPatternChange stops there. Returns false when no verification is pending. Both
     * outcomes reset drawStep to 0 and clear the pattern view.
     */
    private boolean checkOldPattern() {
        if (this.gestureEnabled) {
            if (TextUtils.equals(this.firstPattern, this.savedPassword)) {
                this.selectedPoints = null;
                this.firstPattern = "";
                this.drawStep = 0;
                this.patternView.refresh(false);
                this.gestureEnabled = false;
                if (this.closeMode) {
                    showToast("验证通过，手势密码关闭成功");
                    // Close mode turns the gesture login off, empties the stored pattern and sets
                    // the line flag to true. It then returns -1, which is RESULT_OK.
                    PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd_open", false);
                    PreferenceUtils.putString(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd", "");
                    PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_gesture_line_pwd_open", true);
                    setResult(-1);
                    finish();
                    return true;
                }
                showToast("验证通过，请设置新手势密码");
                this.writePatternView.setVisibility(View.VISIBLE);
                return true;
            }
            showToast("验证失败，请重新输入原手势密码");
            this.selectedPoints = null;
            this.firstPattern = "";
            this.drawStep = 0;
            this.patternView.refresh(false);
            this.tipView.setText("请输入原手势密码");
            return true;
        }
        return false;
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView rightText = titleBarViews.getRightText();
        rightText.setTextColor(-16777216);
        if (this.closeMode) {
            rightText.setText(R.string.close_gesture_pwd);
        } else if (this.gestureEnabled) {
            rightText.setText(R.string.change_gesture_pwd);
        } else {
            rightText.setText(R.string.set_gesture_pwd);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.closeMode = getIntent().getBooleanExtra("close_gesture", false);
        this.gestureEnabled = PreferenceUtils.getBoolean2(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd_open");
        if (this.gestureEnabled) {
            this.savedPassword = PreferenceUtils.getString2(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd");
        } else {
            this.savedPassword = "";
        }
        setContentLayout(R.layout.activity_change_gesture, this);
        initView();
        if (!TextUtils.isEmpty(this.savedPassword)) {
            this.tipView.setText("请输入原手势密码");
        }
    }

    @Override
    public void onPatternChange(String str) {
        // Each finished drawing raises drawStep, so the first drawing makes it 1 and the second
        // makes it 2.
        int i = this.drawStep + 1;
        this.drawStep = i;
        if (i == 1) {
            this.firstPattern = str;
            if (checkOldPattern()) {
                return;
            }
            this.selectedPoints = this.patternView.getSelectedPointViewList();
            this.patternView.refresh(false);
        } else if (this.drawStep != 2 || !TextUtils.equals(this.firstPattern, str)) {
            this.patternView.refresh(false);
            this.drawStep--;
        } else {
            // Only a matching second drawing leaves drawStep at 2 and refreshes with true.
            this.patternView.refresh(true);
        }
    }

    /**
     * Acts on drawStep as onPatternChange left it. At 0 it prompts for a drawing. At 1 it asks for
     * a repeat and shows the first pattern's points in writePatternView. At 2 it saves the pattern
     * when z is true, or toasts a mismatch when it is false.
     */
    @Override
    public void onPatternStarted(boolean z) {
        int i = this.drawStep;
        if (i == 0) {
            this.tipView.setText("绘制解锁图案");
        } else if (i == 1) {
            this.tipView.setText("再次绘制");
            this.writePatternView.setSelectedPointViewList(this.selectedPoints);
        } else if (i == 2) {
            if (!z) {
                showToast("与上次输入不一致，请重新绘制");
                return;
            }
            showToast("手势密码设置成功");
            // The pattern is stored and the session persisted before the open flag is set, and
            // then RESULT_OK is returned.
            PreferenceUtils.putString(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd", this.firstPattern);
            UserSessionManager.getInstance().persistSession(this);
            PreferenceUtils.putBoolean(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd_open", true);
            setResult(-1);
            finish();
        }
    }
}
