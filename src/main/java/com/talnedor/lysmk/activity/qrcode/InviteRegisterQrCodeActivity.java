/*
 * Shows the invite-to-register share screen. onCreate sizes the root view to the aspect ratio of
 * its background image, sets up the white title bar and the back and share buttons, then posts an
 * InviteRegisterAction request. The response is handled by InviteRegisterQrListener, which
 * receives this activity and the action id. start() is the entry point from another context.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.InviteRegisterAction;
import com.talnedor.lysmk.util.DisplayUtils;

public class InviteRegisterQrCodeActivity extends BaseActivity implements View.OnClickListener {

    ImageView qrCodeView;
    /**
     * Typed to the request's response, for the listener to keep the received result.
     */
    InviteRegisterAction.Response response;

    /**
     * actionId is only handed to the listener; onCreate passes null.
     */
    private void requestQrCode(String actionId) {
        InviteRegisterAction.Params params = new InviteRegisterAction.Params();

        LoadingRequest<InviteRegisterAction.Response> loadingRequest
                = new LoadingRequest<>(params, this, getRequestTag(), new InviteRegisterQrListener(this, actionId));
        RequestLauncher.getInstance().doPost(loadingRequest);
    }

    private void initView() {
        View root = findViewById(R.id.ll_invite_register_root);
        Drawable rootBackground = getResources().getDrawable(R.drawable.bg_invite_register_share);
        // Height keeps the background's aspect ratio: with a first screen dimension of 1080 and a
        // 750 by 1334 drawable, 1080 * 1334 / 750 gives 1920 with integer division. Multiplying
        // first keeps precision.
        root.getLayoutParams().height = DisplayUtils.getScreenSize(this)[0] * rootBackground.getIntrinsicHeight() / rootBackground.getIntrinsicWidth();

        qrCodeView = (ImageView) findViewById(R.id.iv_invite_register_qrcode);

        LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) findViewById(R.id.space_invite_register_title_bar).getLayoutParams();
        // The spacer takes the status bar height so the title row sits below it.
        statusBarParams.height = DisplayUtils.getStatusBarHeight(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.share);
        titleView.setTextColor(getResources().getColor(R.color.white));
        ImageView imgCollection = (ImageView) findViewById(R.id.iv_back);
        imgCollection.setImageResource(R.drawable.ic_back_white);

        imgCollection.setOnClickListener(this);
        findViewById(R.id.tv_invite_register_share_wx).setOnClickListener(this);
        findViewById(R.id.tv_invite_register_share_wx_circle).setOnClickListener(this);
        findViewById(R.id.tv_invite_register_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_invite_register_share_qzone).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteRegisterQrCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_register);
        initView();
        requestQrCode(null);
    }

    @Override
    public void onClick(View v) {

    }
}
