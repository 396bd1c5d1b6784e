/*
 * Offers two social insurance queries, each allowed only once the user's certificate cards include
 * one of type "01". onCreate registers both entries and loads the card list through
 * SocialsQueryCertCardListListener. A click without a matching card shows a binding dialog;
 * otherwise it opens MySocialDetailsActivity, or HistoryDealActivity with billType "6". A return
 * from request code 2 with RESULT_OK reloads the cards.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetCertCardListAction;
import com.talnedor.lysmk.util.DialogUtils;

import java.util.List;

/**菜单服务 - 社保查询*/
public class SocialsQueryActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,View.OnClickListener{

    /**
     * Has no initializer, so it is null until assigned outside this class; onClick hands it to
     * containsCertCard as it is.
     */
    List<GetCertCardListAction.Response.DetailBean> certCards;

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.social_security_query);
    }

    /* 初始化点击事件 */
    private void initView() {
        LinearLayout social = (LinearLayout) findViewById(R.id.tv_query_social);
        LinearLayout details = (LinearLayout) findViewById(R.id.tv_query_details);
        social.setOnClickListener(this);
        details.setOnClickListener(this);
    }

    /* 加载社保卡列表 */
    private void loadCertCards() {
        GetCertCardListAction.Params params = new GetCertCardListAction.Params();
        LoadingRequest<GetCertCardListAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new SocialsQueryCertCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_socials_query, this);
        setTitleBarBackground(R.color.white);
        initView();
        loadCertCards();
    }

    @Override
    public void onClick(View v) {
        // Built before the check because the dialog listener receives the same Intent.
        Intent intent = new Intent();
        if(!GetCertCardListAction.Response.containsCertCard("01",certCards)){
            // Unlike PersonMedicateActivity, this dialog sets its positive button text from
            // R.string.go_to.
            DialogUtils.showTwoButtonDialog(this, getString(R.string.suggest_bind_card_social), getString(R.string.go_to), null, new SocialsQueryDialogListener(this, intent), null, false);
        }else {
            switch (v.getId()) {
                case R.id.tv_query_social: //社保查询
                    intent.setClass(this, MySocialDetailsActivity.class);
                    break;
                case R.id.tv_query_details: //费用查询
                    // Only the cost query sends extras, billType "6" and a query title;
                    // MySocialDetailsActivity gets none.
                    intent.putExtra("billType","6");
                    intent.putExtra("query",getResources().getString(R.string.social_security_querying));
                    intent.setClass(this, HistoryDealActivity.class);
                    break;
            }
            // Reached for both entries; they are the only views registered with this listener.
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK reloads the card list; other results leave certCards
        // as it was.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            loadCertCards();
        }
    }

}
