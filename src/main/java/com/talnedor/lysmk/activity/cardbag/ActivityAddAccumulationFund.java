/*
 * Shows a page for linking an accumulation fund account by authorization. It reuses the medicare
 * card layout, hides its card-entry row and puts in its own texts. The title bar callback stores
 * the right-hand title view and wires the cancel button, and initView then writes the title into
 * that view, so the callback must have run first. Users at real-name level 1 or above see their
 * masked name and ID from the session; other users are sent to login. Tapping next posts a bind
 * request built from the session's full ID, and BindAccumulationFundListener handles the reply.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmBindCertCardAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

public class ActivityAddAccumulationFund extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, View.OnClickListener {

    private TextView titleView;
    private String pageFrom;
    private TextView personNameView;
    private TextView idNumberView;
    private TextView agreementView;
    private ClearEditText passwordEdit;
    private NoDoubleClickButton nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the launcher lets the base layout call initTitleBar, the only place
        // titleView is assigned.
        setContentLayout(R.layout.activity_add_medicare_card, this);
        initView();
    }

    private void initView() {
        personNameView=findViewById(R.id.tv_person_name);
        idNumberView=findViewById(R.id.tv_id_number);
        findViewById(R.id.ll_add_medicare_card).setVisibility(View.GONE);
        agreementView=findViewById(R.id.tv_agreement);
        passwordEdit=findViewById(R.id.et_pwd);
        nextButton=findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);

        agreementView.setOnClickListener(this);
        agreementView.setText(R.string.authorize_accumulation_agreement);
        // titleView is set only in initTitleBar, so this line throws a NullPointerException if
        // that callback has not run before initView.
        titleView.setText(R.string.title_add_accumulation_fund);
        ((TextView)findViewById(R.id.tv_add_medicare_card_prompt)).setText(R.string.tip_accumulation_authorize);
        nextButton.setText(R.string.bind_accumulation_by_authorize);
        // Both values are shown only when the user has real-name level 1 or more and the masked
        // name is non-empty. The ID depends on the name check, so an empty name leaves both views
        // at their layout defaults.
        if(UserLevels.isRealNameLevelAtLeast(1)){
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy)) {
                personNameView.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
                idNumberView.setText(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy);
            }
        }else{
            // Below level 1 the login page is opened, but initView carries on and still reads
            // pageFrom.
            LoginBaseActivity.jumpLogin(this, 0);
        }
        pageFrom=getIntent().getStringExtra("pageFrom");
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleView = titleBarViews.getRightText();
        titleBarViews.getLeftText().setText(R.string.cancel);
        titleBarViews.getLeftText().setOnClickListener(new AddFundCloseClickListener(this));
    }

    /**
     * Starts the page with no extras, so pageFrom read in initView is null when the page is opened
     * this way.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityAddAccumulationFund.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_agreement:
                showHelp();
                break;
            case R.id.bt_next:
                XmBindCertCardAction.Params params=new XmBindCertCardAction.Params();
                // certType is the fixed code "03", and certNo is the full ID from the session, not
                // the masked one shown on screen.
                params.certType="03";
                params.certNo=UserSessionManager.getInstance().getUserInfo().certifId;

                // The request is tied to this activity's synchronized tag and goes out through the
                // launcher's loading post; BindAccumulationFundListener receives this activity to
                // act on the reply.
                LoadingRequest loadingRequest=
                        new LoadingRequest<>(params,this,
                               getSynchronizedTag(),new BindAccumulationFundListener(this));
                RequestLauncher.getInstance().doLoadingPost(loadingRequest);
                break;
        }
    }

    private void showHelp() {
        // Help code 134 selects which help entry HelpActivity shows for the agreement link.
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("helpCode", 134);
        startActivity(intent);
    }
}
