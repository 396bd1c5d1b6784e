/*
 * Final registration step: it collects a password, adds it to the params passed on from the
 * earlier steps, and sends them to a registration endpoint chosen by mode. The params and mode
 * come in through newInstance arguments and are read in createContentView, which must run before
 * submitRegister uses them. A successful response is handed to LoginService.finishLogin, so a new
 * account is logged in straight away.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.activity.BaseFragment;
import com.pelnetro.citizencloud.common.input.PasswordLinearLayout;
import com.pelnetro.citizencloud.login.LoginService;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

public class RegisterStepPasswordFragment extends BaseFragment {

    private View rootView;
    private Activity activity;
    private int mode;
    private EditText passwordEdit;
    RelativeLayout passwordView;
    PasswordLinearLayout passwordInput;

    /**
     * Read from the "KEY_DATA" argument; submitRegister writes into it, so it must not be null
     * when the register button is pressed.
     */
    private RegisterRealNameParams realNameParams;

    /**
     * 提交注册数据
     */
    private void submitRegister() {

        // An empty result is treated as failing the password rule; focus returns to the field and
        // the password tip is shown instead of sending a request.
        String password = passwordInput.getPasswordWithRule();
        if (TextUtils.isEmpty(password)) {
            showTip(passwordEdit, R.string.password_tip);
            return;
        }
        // 添加密码
        realNameParams.setPassword(com.pelnetro.citizencloud.utils.Base64Codec.encode(password));
        String url = "user/userRegisterWithRealNameInfo";

        // Modes 1 and 2 use the same endpoint as the default, mode 3 and mode 4 use their own;
        // e.g. mode 0 or 5 still posts to userRegisterWithRealNameInfo.
        switch (mode) {
            case 1:
                url = "user/userRegisterWithRealNameInfo";
                break;
            case 2:
                url = "user/userRegisterWithRealNameInfo";
                break;
            case 3:
                url = "user/userRegisterWithYinLian";
                break;
            case 4:
                url = "user/userRegisterWithFace";
                break;
        }
        realNameParams.setDomainName("1");
        // 进行注册
        ApiClient.request(activity, AppConfig.BASE_URL + url,
                GsonUtils.toJson(realNameParams), new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject resultObject, JsonObject allResults) {
                        // The full result object is passed on unchanged, and finishLogin handles
                        // what follows a login.
                        LoginService.finishLogin(activity, resultObject, null);
                    }
                }, "");
    }


    public static RegisterStepPasswordFragment newInstance(RegisterRealNameParams realNameParams, final int mode) {
        RegisterStepPasswordFragment fragment = new RegisterStepPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA", realNameParams);
        bundle.putInt("KEY_MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register_step_password, container, false);
        activity = getActivity();
        realNameParams = (RegisterRealNameParams) getArguments().getSerializable("KEY_DATA");
        mode = getArguments().getInt("KEY_MODE", 0);
        // Must run after inflation because it looks its views up in rootView.
        initPasswordView();
        initViews();


        //指南
        rootView.findViewById(R.id.lin_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity.startAction(activity,"303ce41c3efc426d9d4ac933cb767574");
            }
        });


        // 点击完成进行注册
        rootView.findViewById(R.id.fragment_register_step_password_regist_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });



        return rootView;
    }


    /**
     * 设置密码
     */
    private void initPasswordView() {
        passwordView = (RelativeLayout) rootView.findViewById(R.id.fragment_register_step_password_view);
        passwordInput = (PasswordLinearLayout) rootView.findViewById(R.id.fragment_register_step_password_et);
        // Makes the show-password icon visible so the user can check what was typed.
        passwordInput.getIconShowPassword().setVisibility(View.VISIBLE);
        passwordEdit = passwordInput.getEditText();
        passwordEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the edit text's focus onto the surrounding container's selected state
                // and onto the input widget, so both can change their look while the field is
                // active.
                passwordView.setSelected(hasFocus);
                passwordInput.focusChange(hasFocus);
            }
        });
    }


    /**
     * 提交时候，错误信息处理
     *
     * @param resId
     */
    private void showTip(EditText editText, int resId) {
        // Resolves the string resource and delegates, so both overloads focus the field and show
        // the same kind of toast.
        showTip(editText, getString(resId));
    }


    /**
     * 提交时候错误信息处理
     *
     * @param editText 光标
     * @param message  消息
     */
    private void showTip(EditText editText, String message) {
        // Focus moves to the field first, so the user can correct it while the toast is still
        // visible.
        editText.requestFocus();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }



    private void initViews() {}

}
