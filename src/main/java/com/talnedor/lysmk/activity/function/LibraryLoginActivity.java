/*
 * Confirmation screen shown after a scan. It reads the scan result, the code and an optional error
 * message from the intent. With an error it goes straight to the result view and offers rescan;
 * without one it shows the server's text and title and, if a logo URL is given, loads the logo
 * through a Volley queue backed by LibraryImageCache. Pressing login posts ScanConfirmAction with
 * the code, and ScanConfirmListener calls showResultState to switch to the result view. Only
 * rescan finishes with RESULT_OK; onDestroy stops the request queue.
 */
package com.talnedor.lysmk.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ScanConfirmAction;
import com.talnedor.lysmk.net.action.ScanFunctionAction;
import com.talnedor.lysmk.net.volley.RequestQueue;
import com.talnedor.lysmk.net.volley.toolbox.ImageLoader;
import com.talnedor.lysmk.net.volley.toolbox.NetworkImageView;
import com.talnedor.lysmk.net.volley.toolbox.Volley;
import com.talnedor.lysmk.view.NoDoubleClickButton;

public class LibraryLoginActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    /**
     * Read from the "resp" extra; initView and initTitleBar read it only when errorInfo is empty,
     * so that case requires the caller to supply it.
     */
    ScanFunctionAction.Response resp;
    private NoDoubleClickButton loginButton;
    private NoDoubleClickButton noLoginButton;
    private LinearLayout photoLayout;
    private LinearLayout resultLayout;
    private ImageView resultImage;
    private TextView resultText;
    /**
     * The scanned code; it is sent as-is in the confirm request.
     */
    private String code;
    private String errorInfo;
    /**
     * Created only when a logo URL is present, so it stays null on the error path and when there
     * is no logo.
     */
    private RequestQueue mRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, so that errorInfo and resp are ready
        // before anything reads them, including initTitleBar.
        readIntentExtras();
        setContentLayout(R.layout.activity_library_login, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the cases where no queue was ever created, and clearing the field
        // keeps a second stop from happening.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the photo area and both login buttons, then shows the single button given by
     * btnSetVisibleId, which must be a view in this layout, either btn_ok or btn_rescan. It also
     * sets the message and the result image.
     */
    final void showResultState(String info, int btnSetVisibleId, int resetImgId) {
        photoLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        noLoginButton.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);

        findViewById(btnSetVisibleId).setVisibility(View.VISIBLE);
        resultText.setText(info);
        resultImage.setImageResource(resetImgId);
    }

    private void initView() {
        loginButton = (NoDoubleClickButton) findViewById(R.id.btn_login);
        noLoginButton = (NoDoubleClickButton) findViewById(R.id.btn_no_login);
        loginButton.setOnClickListener(this);
        noLoginButton.setOnClickListener(this);
        // All four buttons share the onClick below, including btn_ok and btn_rescan, which stay
        // hidden until showResultState reveals one of them.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_rescan).setOnClickListener(this);

        photoLayout = (LinearLayout) findViewById(R.id.ll_lib_photo);
        resultLayout = (LinearLayout) findViewById(R.id.ll_lib_result);
        resultImage = (ImageView) findViewById(R.id.iv_lib_result);
        resultText = (TextView) findViewById(R.id.tv_lib_result);

        // An error from the scan skips the login choice entirely and shows the error result with
        // the rescan button.
        if (!TextUtils.isEmpty(errorInfo)) {
            showResultState(errorInfo, R.id.btn_rescan, R.drawable.result_error);
        } else {
            ((TextView) findViewById(R.id.login_tip)).setText(resp.information);

            if (!TextUtils.isEmpty(resp.logo)) {
                mRequestQueue = Volley.newRequestQueue(this);
                // Each call builds its own cache, so cached logos belong to this activity's loader
                // and go away with it.
                ImageLoader mImageLoader = new ImageLoader(mRequestQueue, new LibraryImageCache(this));
                NetworkImageView networkImageView = (NetworkImageView) findViewById(R.id.logo);
                networkImageView.setDefaultImageResId(R.drawable.pic_library_logo);
                //设置请求的URL
                networkImageView.setImageUrl(resp.logo, mImageLoader);
            }
        }
    }

    @Override
    public void initTitleBar(TitleBarViews vs) {
        TextView rightTv = vs.getRightText();
        if (TextUtils.isEmpty(errorInfo)) {
            rightTv.setText(resp.title);
        } else {
            rightTv.setText("扫码错误");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //扫码确认登陆
                requestScanConfirm();
                break;
            case R.id.btn_no_login:
                finish();
                break;
            case R.id.btn_rescan:
                // RESULT_OK is set only here; every other way out leaves the default result, so
                // the caller can tell a rescan request from a plain close.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_ok:
                finish();
                break;
        }
    }

    private void requestScanConfirm() {
        ScanConfirmAction.Params params = new ScanConfirmAction.Params(code);
        // The listener keeps a reference to this activity and updates its views when the reply
        // arrives.
        LoadingRequest request = new LoadingRequest(params, this, getSynchronizedTag(), new ScanConfirmListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        resp = (ScanFunctionAction.Response) intent.getSerializableExtra("resp");
        code = intent.getStringExtra("code");
        errorInfo = intent.getStringExtra("errorInfo");
    }
}
