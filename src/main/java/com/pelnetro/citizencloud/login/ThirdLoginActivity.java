/*
 * Shows a login screen where a phone number plus either a password or a verification code signs
 * the user in, as a natural person or as a legal person. onCreate reads the isLegal flag, sets up
 * the views and listeners, and refills the last phone number. The login button then validates the
 * input and calls LoginService, passing domain "2" for a legal-person login and "1" otherwise.
 * When a password login's account is not yet authenticated, a personal or legal registration
 * screen is opened for a result. onActivityResult passes a RESULT_OK from either registration
 * screen back to this screen's caller. The loginMode and legal fields are shared state that the
 * click listeners read at click time.
 */
package com.pelnetro.citizencloud.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.common.input.PasswordLinearLayout;
import com.pelnetro.citizencloud.common.input.VerifyCodeLinearLayout;
import com.pelnetro.citizencloud.dto.LoginResultDTO;
import com.pelnetro.citizencloud.dto.MztLoginResultDTO;
import com.pelnetro.citizencloud.utils.ActivityUtils;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.KeyboardUtils;
import com.pelnetro.citizencloud.utils.PreferenceUtils;
import com.pelnetro.citizencloud.utils.VerifyCallback;
import com.pelnetro.citizencloud.xiamenregister.R;

public class ThirdLoginActivity extends CommonActivity {

    /**
     * Supplies both the name EditText and getPhoneValidStr; an empty result from getPhoneValidStr
     * blocks both login and code requests.
     */
    BaseInputLinearLayout mLoginNameLL;
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    LinearLayout mLonginPasswordLL, mVerifyCodeLL;
    private View verifyCodeModeView, passwordModeView;
    TextView login_forget_pw_tv, right_legal_personal, tv_legal_center;
    PasswordLinearLayout mLonginPasswordCusLL;

    /** 登录名 */
    public static final String KEY_SP_USER_NAME = "KEY_SP_USER_NAME";
    /** 名称 */
    private EditText nameEditText;
    /** 密码 */
    private EditText passwordEditText;
    /** 验证码 */
    private EditText verifyCodeEditText;
    /** 获取验证码按钮 */
    private Button getVerifyCodeButton, loginButton;

    /** 0：验证码登录，1：密码登录 */
    private int loginMode = 1;

    /**是否法人登录*/
    private boolean legal = false;

    /**
     * 忘记密码点击事件
     */
    private OnClickListener noOpClickListener = new OnClickListener() {
        // Consumes clicks on the forget-password text without taking any action.
        @Override
        public void onClick(View v) {
        }
    };

    // 关闭点击事件
    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden only when some view has focus, because hideSoftInput is given
            // that focused view.
            if (getCurrentFocus() != null) {
                KeyboardUtils.hideSoftInput(ThirdLoginActivity.this, ThirdLoginActivity.this.getCurrentFocus(), 0);
            }
            finish();
        }
    };

    /**
     * Calls switchLoginMode(1), which shows the code row and sets loginMode to 0.
     */
    private OnClickListener verifyCodeModeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLoginMode(1);
        }
    };

    /**
     * Calls switchLoginMode(0), which shows the password row and sets loginMode to 1; the argument
     * and the resulting loginMode are always opposite.
     */
    private OnClickListener passwordModeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLoginMode(0);
        }
    };

    private OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty value from getPhoneValidStr stops the login before any input field is read.
            String name = mLoginNameLL.getPhoneValidStr();
            if (TextUtils.isEmpty(name)) {
                showTipById(nameEditText, R.string.tip_phone_number);
                nameEditText.requestFocus();
                return;
            }
            // The value read depends on loginMode at click time: the code field in mode 0, the
            // password field in mode 1.
            String password = getInputByMode(loginMode);
            switch (loginMode) {
                case 0:
                    // The domain is "2" for a legal-person login and "1" otherwise, the same
                    // values used when requesting a code.
                    if(legal)
                        loginByVerifyCode(name, password, "2");
                    else
                        loginByVerifyCode(name, password, "1"); // 登录 验证码
                    break;
                case 1:
                    if(legal)
                        loginByPassword(name, password, "2"); // 登录 密码
                    else
                        loginByPassword(name, password, "1"); // 登录 密码
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both labels share one listener that flips legal on every click, so tapping the label that is
     * already selected also switches. For example, with legal false, any tap sets legal true and
     * selects right_legal_personal. This must run after initViews, which assigns both labels.
     */
    private void setupLegalToggle() {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(legal){
                    legal = false;
                    tv_legal_center.setSelected(true);
                    right_legal_personal.setSelected(false);
                } else {
                    legal = true;
                    tv_legal_center.setSelected(false);
                    right_legal_personal.setSelected(true);
                }
            }
        };
        tv_legal_center.setOnClickListener(l);
        right_legal_personal.setOnClickListener(l);
    }

    /**
     * Must run before bindListeners and setupLegalToggle, which use the views assigned here. It
     * also reads legal, so onCreate sets legal first.
     */
    private void initViews() {

        mLoginNameLL = (BaseInputLinearLayout) findViewById(R.id.login_et_name_ll);
        mVerifyCodeLL = (LinearLayout) findViewById(R.id.login_verifycode_mode_ll);
        mVerifyCodeCusLL = ((VerifyCodeLinearLayout) findViewById(R.id.login_verifycode_cus_ll));
        mLonginPasswordLL = (LinearLayout) findViewById(R.id.login_pw_mode_ll);

        right_legal_personal = (TextView) findViewById(R.id.right_legal_personal);
        tv_legal_center = (TextView) findViewById(R.id.tv_legal_center);

        login_forget_pw_tv = (TextView) findViewById(R.id.login_forget_pw_tv);
        mLonginPasswordCusLL = (PasswordLinearLayout) findViewById(R.id.login_pw_cus_ll);

        nameEditText = mLoginNameLL.getEditText();
        // The name field only accepts numeric input.
        nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameEditText.setSelection(nameEditText.getText().length());
        final LinearLayout nameLayout = (LinearLayout) findViewById(R.id.login_name_ll);
        nameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                // The surrounding row's selected state follows the field's focus, and the same is
                // done below for the password and code rows.
                nameLayout.setSelected(hasfocus);
                mLoginNameLL.focusChange(hasfocus);
            }
        });
        // 密码 输入框
        mLonginPasswordCusLL.getIconShowPassword().setVisibility(View.VISIBLE);
        passwordEditText = mLonginPasswordCusLL.getEditText();
        passwordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                mLonginPasswordLL.setSelected(hasfocus);
                mLonginPasswordCusLL.focusChange(hasfocus);
            }
        });
        // 验证码 框
        verifyCodeEditText = mVerifyCodeCusLL.getVerifyCodeET();
        // 获取验证码按钮
        getVerifyCodeButton = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // The code button starts enabled; what happens to it after a request is handled inside
        // VerifyCodeLinearLayout.
        getVerifyCodeButton.setEnabled(true);
        verifyCodeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                mVerifyCodeLL.setSelected(hasfocus);
                mVerifyCodeCusLL.focusChange(hasfocus);
            }
        });
        passwordModeView = findViewById(R.id.login_pw_mode_tv);
        verifyCodeModeView = findViewById(R.id.login_verifycode_mode_tv);
        loginButton = (Button) findViewById(R.id.login_bt);


        // The initial label highlight matches legal as read from the intent: right_legal_personal
        // when true, tv_legal_center when false.
        if (legal) {
            tv_legal_center.setSelected(false);
            right_legal_personal.setSelected(true);
        } else {
            tv_legal_center.setSelected(true);
            right_legal_personal.setSelected(false);
        }

    }

    /**
     * Requires initViews to have run, because getVerifyCodeButton, loginButton and both mode views
     * are used here.
     */
    private void bindListeners() {
        // 关闭
        findViewById(R.id.login_back_btn).setOnClickListener(backClickListener);
        findViewById(R.id.login_forget_pw_tv).setOnClickListener(noOpClickListener); //忘记密码
        // 获取验证码
        getVerifyCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only for a valid phone number, with the same "2"/"1" domain
                // rule used at login.
                String phone = mLoginNameLL.getPhoneValidStr();
                // 判断手机号是否合法
                if (TextUtils.isEmpty(phone)) {
                    showTipById(nameEditText, R.string.tip_phone_number);
                } else {
                    // 获取验证码
                    if(legal){
                        mVerifyCodeCusLL.getCommonVertifyCode(phone, "2");//验证码登录
                    } else {
                        mVerifyCodeCusLL.getCommonVertifyCode(phone, "1");//验证码登录
                    }
                }
            }
        });
        // 登录
        loginButton.setOnClickListener(loginClickListener);
        // 开始密码登录
        passwordModeView.setOnClickListener(passwordModeClickListener);
        // 开始验证码登录
        verifyCodeModeView.setOnClickListener(verifyCodeModeClickListener);
    }

    /**
     * An intent extra "KEY_DATA" takes priority; only when it is empty is the name saved under
     * KEY_SP_USER_NAME used. If both are empty, the field is left untouched.
     */
    private void restoreUserName() {
        String name = "";
        Intent data = getIntent();
        if (data != null) {
            name = data.getStringExtra("KEY_DATA");
        }
        // 查询登录名
        if (TextUtils.isEmpty(name)) {
            name = PreferenceUtils.get(mCommonContext, KEY_SP_USER_NAME, new String("")).toString();
        }
        // 设置登录名
        if (!TextUtils.isEmpty(name)) {
            mLoginNameLL.getEditText().setText(name);
            // Places the cursor after the restored text.
            Selection.setSelection(mLoginNameLL.getEditText().getText(), mLoginNameLL.getEditText().getText().length());
        }
    }

    /**
     * loginResult is not used; the method only returns RESULT_OK to the caller and closes this
     * screen.
     */
    public static void loginSuccess(Activity activity, Object loginResult) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 保存登录名
     */
    public static void saveUserName(Context context, String userName) {
        // Writes to the same key that restoreUserName reads as its fallback.
        PreferenceUtils.put(context, KEY_SP_USER_NAME, userName);
    }

    /**
     * 跳转登录界面
     */
    public static void startAction(CommonActivity activity, boolean legal, int requestCode) {
        // onCreate reads the "isLegal" extra, with false as the default when it is missing.
        Intent intent = new Intent(activity, ThirdLoginActivity.class);
        intent.putExtra("isLegal", legal);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * setDuration applies to each child animation, so the view fades in over 2000 ms and then
     * fades out over 2000 ms, 4000 ms in total.
     */
    public static void startShowErrorTipAni(View view) {
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(anim0, anim1);
        set.setDuration(2000);
        set.start();
    }

    /**
     * Code 12444 comes from the personal registration screen and 12333 from the legal one, both
     * started in loginByPassword. Only RESULT_OK closes this screen with RESULT_OK; any other
     * result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12444:
                //当登录成功时
                if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 12333:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_third);
        // Must be read before initViews, which highlights the labels from this flag.
        legal = getIntent().getBooleanExtra("isLegal", false);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        findViewById(R.id.horizontalLine).setVisibility(View.GONE);
        // From API 19 on, the back button gets a 12 dp left margin and a top margin of
        // getStatusBarHeight(), replacing its previous margins.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) findViewById(R.id.login_back_btn).getLayoutParams();
            par.setMargins(KeyboardUtils.dp2px(mCommonContext, 12.0F),getStatusBarHeight(),  0, 0);
        }
        // Order matters: views first, then listeners that use them, then the restored name and the
        // legal toggle.
        initViews();
        bindListeners();
        restoreUserName();
        setupLegalToggle();

        ActivityUtils.check(mCommonActivity, new ActivityUtils.ActivityCallback() {

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

            }
        });

    }

    /**
     * 切换登陆模式
     */
    private void switchLoginMode(int loginMode) {
        // Any value other than 0 or 1 changes neither the views nor loginMode.
        switch (loginMode) {
            case 0:
                mLonginPasswordLL.setVisibility(View.VISIBLE);
                verifyCodeModeView.setVisibility(View.VISIBLE);
                passwordModeView.setVisibility(View.GONE);
                mVerifyCodeLL.setVisibility(View.GONE);
                this.loginMode = 1;
                break;
            case 1:
                mLonginPasswordLL.setVisibility(View.GONE);
                verifyCodeModeView.setVisibility(View.GONE);
                passwordModeView.setVisibility(View.VISIBLE);
                mVerifyCodeLL.setVisibility(View.VISIBLE);
                this.loginMode = 0;
                break;
        }
    }

    /**
     * 通过 验证码登录
     */
    private void loginByVerifyCode(String phone, String code, String domainName) {
        // An empty code shows a tip and sends no request.
        if (TextUtils.isEmpty(code)) {
            showTipById(verifyCodeEditText, R.string.hint_validate_code);
            return;
        }
        // An empty push client id and an empty tag are passed.
        LoginService.getInstance(AppConfig.BASE_URL).loginWithVerifyCode(mCommonActivity, domainName, phone, code, "", new VerifyCallback() {

            @Override
            public boolean interceptFailure(Object obj) {
                JsonObject jsonObject = (JsonObject) obj;
                // The server message is shown only when it is not JSON null. Returning true makes
                // LoginService skip its default failure handling.
                if (!jsonObject.get("message").isJsonNull()) {
                    showTip(verifyCodeEditText, jsonObject.get("message").getAsString());
                }
                return true;
            }

            @Override
            public boolean onSuccess(Object obj) {
                LoginResultDTO loginResults = GsonUtils.fromJson(obj.toString(),LoginResultDTO.class);
                // By this point finishLogin has already set RESULT_OK and finished the activity.
                loginSuccess(mCommonActivity, obj);
                return true;
            }
        }, "");
    }


    /**
     * 显示校验错误提交
     */
    private void showTipById(EditText editText, int resId) {
        showTip(editText, getString(resId));
    }

    /**
     * 显示校验错误提交
     */
    private void showTip(EditText editText, String tip) {
        // The field takes focus before the toast is shown, so the user lands on the field that
        // failed.
        editText.requestFocus();
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取输入值
     */
    private String getInputByMode(int mode) {
        // Any mode other than 0 or 1 yields "".
        switch (mode) {
            case 0:
                return verifyCodeEditText.getText().toString();
            case 1:
                return mLonginPasswordCusLL.getEditTextContent();
            default:
                return "";
        }
    }

    /**
     * 通过 密码登录
     */
    private void loginByPassword(final String phone, final String password, String domainName) {
        // An empty password shows a tip and sends no request.
        if (TextUtils.isEmpty(password)) {
            showTip(passwordEditText, "请输入密码");
            return;
        }
        // The push client id argument is "", and LoginService uses it as a preference key to look
        // up the stored id.
        LoginService.getInstance(AppConfig.BASE_URL).loginWithPassword(mCommonActivity, domainName, phone, password, "", new VerifyCallback() {
            @Override
            public boolean onSuccess(Object obj) {
                loginSuccess(mCommonActivity, obj);
                return true;
            }

            @Override
            public boolean interceptFailure(Object obj) {
                JsonObject jsonObject = (JsonObject) obj;
                if (!jsonObject.get("message").isJsonNull()) {
                    showTip(passwordEditText, jsonObject.get("message").getAsString());
                }
                return true;
            }

            //自然人跳自然人注册
            //法人跳法人注册
            @Override
            public void onResult(int type, MztLoginResultDTO mztLoginResultDTO) {
                // Type 1 opens personal registration with request code 12444. Any other type opens
                // legal registration with code 12333 and adds the name, credit id and enterprise
                // name from the login result.
                if(type == 1){
                    Intent intent = new Intent(mCommonActivity, PersonalRegistActivity.class);
                    intent.putExtra("phone", phone);
                    // This password is the unencoded input, because LoginService encodes only the
                    // copy it sends.
                    intent.putExtra("psw", password);
                    intent.putExtra("minzt", true);
                    intent.putExtra("thirdUserId", mztLoginResultDTO.getThirdUserId());
                    startActivityForResult(intent, 12444);
                } else {
                    Intent intent = new Intent(mCommonActivity, MZTLegalRegistActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("psw", password);
                    intent.putExtra("thirdUserId", mztLoginResultDTO.getThirdUserId());
                    intent.putExtra("trueName", mztLoginResultDTO.getTrueName());
                    intent.putExtra("relPersonCreditID", mztLoginResultDTO.getRelPersonCreditID());
                    intent.putExtra("enterpriseName", mztLoginResultDTO.getEnterpriseName());
                    startActivityForResult(intent, 12333);
                }
            }
        }, "");
    }
}
