/*
 * Serves as the hub for paying medical fees: scanning a payment code, a social-security visit
 * scan, two web links opened after a token request, and bill history. Every tap first needs the
 * cert-card list to be loaded and to contain a card of type "01"; until the list is loaded taps
 * are dropped, and without that card a dialog offers to bind one. loadCertCards runs in onCreate,
 * after a result with request code 2 comes back as RESULT_OK, and on each ExitEvent from the event
 * bus. That bus is registered in onCreate and unregistered in onDestroy. Other activity results go
 * to ScanResultHandler together with payHelper.
 */
package com.talnedor.lysmk.activity.function.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.scan.ScanResultHandler;
import com.talnedor.lysmk.model.event.ExitEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetCertCardListAction;
import com.talnedor.lysmk.net.action.GetXmTokenAction;
import com.talnedor.lysmk.net.action.SocialSecurityScanAction;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 医药费缴费
 */

public class MedicatePayActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    /**
     * Link keys handed to fetchTokenAndOpen, which passes them to TokenRequestListener along with
     * the token response.
     */
    private final String onlineAccountKey = "online_account";
    private final String medicineLinkKey = "medicine_link";
    private NativePackLauncher payHelper;
    /**
     * Set to false by every loadCertCards call, so onClick ignores taps while a fresh card list is
     * pending.
     */
    boolean certCardLoaded;
    List<GetCertCardListAction.Response.DetailBean> certCards = new ArrayList<>();
    private String pendingValue = "";

    /**
     * Requests a token of type "full" first; the chosen link key travels with the listener, so
     * what to open is decided once the token arrives.
     */
    private void fetchTokenAndOpen(String link) {
        GetXmTokenAction.Params params = new GetXmTokenAction.Params();
        params.tokenType = "full";
        LoadingRequest request = new LoadingRequest<>(params, this,
                getRequestTag(), new TokenRequestListener(this, link));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void initView() {
        findViewById(R.id.ll_scan_code).setOnClickListener(this);
        findViewById(R.id.ll_scan_code_visit).setOnClickListener(this);
        findViewById(R.id.ll_online_account).setOnClickListener(this);
        findViewById(R.id.ll_medicine_link).setOnClickListener(this);
        findViewById(R.id.ll_history_bill).setOnClickListener(this);

        // The guide text comes from the layout, and its length fixes where the link spans below
        // begin.
        TextView guideText = (TextView) findViewById(R.id.medicate_pay_guide);
        String guideString = guideText.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(guideString);
        UnderlineSpan span = new UnderlineSpan();
        // the last 8 characters of the guide text are the clickable link
        builder.setSpan(span, guideString.length() - 8, guideString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The same 8-character range also gets MedicatePayGuideSpan; the guide text needs at least
        // 8 characters, or the negative start index makes setSpan throw.
        builder.setSpan(new MedicatePayGuideSpan(this), guideString.length() - 8,
                guideString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes touches on the text to the clickable spans in it; it is set
        // before the styled builder replaces the plain text.
        guideText.setMovementMethod(LinkMovementMethod.getInstance());
        guideText.setText(builder);
    }

    /**
     * Reloads the card list that onClick checks; the flag is cleared before the request, so the
     * old list is not used while the new one loads.
     */
    private void loadCertCards() {
        certCardLoaded = false;

        GetCertCardListAction.Params params = new GetCertCardListAction.Params();
        LoadingRequest request = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new MedicatePayCertCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void requestSocialScan() {
        SocialSecurityScanAction.Params params = new SocialSecurityScanAction.Params();
        params.nation = "";
        LoadingRequest request = new LoadingRequest<>(params,
                this, getRequestTag(), new SocialSecurityScanListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        TextView tv = views.getRightText();
        tv.setText(R.string.medicate_pay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 marks the return from card binding, and any other code is treated as a
        // scan result. A successful bind reloads the cards, so the next tap sees the new card.
        if (requestCode != 2) {
            ScanResultHandler.getInstance().handleScanResult(this, payHelper, requestCode,
                    resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                loadCertCards();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!certCardLoaded) {
            return;
        }

        // The intent is built before the card check because the bind dialog's listener needs it as
        // well as the history case.
        Intent intent = new Intent();
        // Every button needs a card of type "01" in the loaded list; otherwise the dialog offers
        // to bind one and the tap goes no further.
        if (!GetCertCardListAction.Response.containsCertCard("01", certCards)) {
            DialogUtils.showTwoButtonDialog(this, getString(R.string.suggest_bind_card_social),
                    getString(R.string.go_to), null, new MedicareCardAddClickListener(this, intent), null, false);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_scan_code:
                // Scanning needs the camera, so the permission request comes first and
                // MedicatePayPermissionListener takes over from there.
                PermissionHelper.requestPermissions(this, new MedicatePayPermissionListener(this),
                        Manifest.permission.CAMERA);
                break;
            case R.id.ll_scan_code_visit:
                requestSocialScan();
                break;
            case R.id.ll_online_account:
                fetchTokenAndOpen(onlineAccountKey);
                break;
            case R.id.ll_medicine_link:
                fetchTokenAndOpen(medicineLinkKey);
                break;
            case R.id.ll_history_bill:
                intent.setClass(this, MedicatePayHistoryBillActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_medicate_pay, this);
        UmsEventBusUtils.register(this);
        // payHelper is created with this activity's class name and is later passed to
        // ScanResultHandler with every result whose request code is not 2.
        payHelper = new NativePackLauncher(this, MedicatePayActivity.class.getName());
        setTitleBarBackground(R.color.white);
        initView();
        loadCertCards();
    }

    @Override
    public void onDestroy() {
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Called through the event bus registered in onCreate; each ExitEvent reloads the card list.
     */
    public void onEventMainThread(ExitEvent dealResultEvent) {
        loadCertCards();
    }
}
