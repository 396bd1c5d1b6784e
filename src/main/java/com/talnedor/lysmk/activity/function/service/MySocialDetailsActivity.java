/*
 * Shows a person's social insurance details in five sections: old, basic, injury, work and birth.
 * Each section has a date view and an account view inside its own layout. onCreate binds all
 * fifteen views before posting one query, and its SocialQueryListener is given this activity. The
 * fields are package-visible, so that listener can reach them.
 */
package com.talnedor.lysmk.activity.function.service;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmPersonSocialQueryAction;

/**
 * 说明：查看个人社保明细信息
 */

public class MySocialDetailsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {
    /**
     * Each date/account pair belongs to the section of the same name, and its layout is the
     * matching field on the next line.
     */
    TextView oldDateView, oldAccountView, basicDateView, basicAccountView, injuryDateView, injuryAccountView,
             workDateView, workAccountView, birthDateView, birthAccountView;
    /**
     * Containers for the five sections, so a section can be handled as a whole rather than view by
     * view.
     */
    LinearLayout oldLayout, basicLayout, injuryLayout, workLayout, birthLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_social_details, this);
        // A white title bar background is set before the views are bound and the request goes out.
        setTitleBarBackground(R.color.white);
        initView();
        // The single request is posted only after initView, so every field is already bound when a
        // response comes in.
        loadSocialDetails();
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText()
                .setText(getResources().getString(R.string.my_social));
    }

    private void initView() {
        oldDateView = (TextView) findViewById(R.id.tv_old_date);
        oldAccountView = (TextView) findViewById(R.id.tv_old_account);
        basicDateView = (TextView) findViewById(R.id.tv_basic_date);
        basicAccountView = (TextView) findViewById(R.id.tv_basic_account);
        injuryDateView = (TextView) findViewById(R.id.tv_injury_date);
        injuryAccountView = (TextView) findViewById(R.id.tv_injury_account);
        workDateView = (TextView) findViewById(R.id.tv_work_date);
        workAccountView = (TextView) findViewById(R.id.tv_work_account);
        birthDateView = (TextView) findViewById(R.id.tv_birth_date);
        birthAccountView = (TextView) findViewById(R.id.tv_birth_account);
        oldLayout = (LinearLayout) findViewById(R.id.ll_social_old);
        basicLayout = (LinearLayout) findViewById(R.id.ll_social_basic);
        injuryLayout = (LinearLayout) findViewById(R.id.ll_social_injury);
        // The work section's container is looked up under the id ll_social_word.
        workLayout = (LinearLayout) findViewById(R.id.ll_social_word);
        birthLayout = (LinearLayout) findViewById(R.id.ll_social_birth);
    }

    private void loadSocialDetails() {
        XmPersonSocialQueryAction.Params params = new XmPersonSocialQueryAction.Params();
        LoadingRequest request =
                new LoadingRequest<>(params, this, getSynchronizedTag(), new SocialQueryListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);

    }
}
