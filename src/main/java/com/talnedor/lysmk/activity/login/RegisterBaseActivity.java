/*
 * Base class for the registration step screens. onCreate loads the UserRegisterInfo shared through
 * UserRegisterInfoHolder, and each subclass fills in the empty hooks for views, input checks,
 * refilling and moving on.
 */
package com.talnedor.lysmk.activity.login;

import android.os.Bundle;
import android.view.View;

import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;

public abstract class RegisterBaseActivity extends BaseActivity
        implements View.OnClickListener, AbsLayoutActivity.TitleBarInitializer {

    // 注册过程中维护的用户对象
    private UserRegisterInfo registerInfo;

    /**
     * 获取用户注册信息对象
     */
    protected UserRegisterInfo getUserRegisterInfo() {
        return registerInfo;
    }

    /**
     * 初始化用户注册信息对象（注册基础信息填写）
     */
    protected void initRegisterUser() {
        // Takes the holder's current object; a step that changes it writes it back with
        // setUserRegisterInfo. RegisterStepThreeActivity.fillRegisterData checks this for null.
        registerInfo = UserRegisterInfoHolder.getInstance().getUserRegisterInfo();
    }

    /**
     * 初始化界面信息，每个页面需要自己实现
     */
    protected void initView() {
        // Implement in subclass.
    }

    /**
     * 下一页面，每个页面需要自己实现
     */
    protected void nextStep() {
        // Implement in subclass.
    }

    /**
     * 已经注册还有没有填写完成的，需要填写的值
     */
    protected void fillRegisterData() {
    }

    /**
     * 检查用户输入的信息，如密码，真实姓名等的检查
     */
    protected void checkInputInfo() {
    }

    @Override
    public void onClick(View v) {
        // Implement in subclass.
    }

    /**
     * This runs inside each step's super.onCreate, before its own initView, so the info is ready
     * when the views are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化用户数据
        initRegisterUser();
    }
}
