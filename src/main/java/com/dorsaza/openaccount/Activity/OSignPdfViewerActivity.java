/*
 * Agreement preview screen. It downloads the agreement PDF from the URL passed under
 * AppConfig.intentParamsKey to a path made of AppConfig.currentCardNo plus the filename extra,
 * then shows it page by page in a MuPDF ReaderView. The filename extra chooses the mode:
 * "signedAgreement.pdf" means a signed copy, whose done button, toolbar left area and Back key
 * delete temporary files, broadcast the signed action and close. Any other name opens the signing
 * screen instead. The loadFailed flag set by openPdf turns the main button into a retry.
 */
package com.dorsaza.openaccount.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.ReaderView;
import com.dorsaza.openaccount.Base.AppInitializer;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.binding.AppUtils;
import com.dorsaza.openaccount.binding.BitmapFileUtils;
import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.config.AppConfig;
import com.dorsaza.openaccount.config.ParamKeys;

/**
 * 本类为协议签约界面，实现PDF分页显示、协议签名等功能
 */
public class OSignPdfViewerActivity
        extends BaseAppCompatActivity
        implements View.OnClickListener {

    /**
     * PDF读取内核
     */
    MuPDFCore pdfCore;
    /**
     * PDF阅读视图
     */
    ReaderView readerView;
    /**
     * 页面适配器
     */
    private MuPDFPageAdapter pageAdapter;
    /**
     * 页码显示控件
     */
    TextView pageCountView;
    /**
     * 本地广播管理器
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * 广播接收器
     */
    private BroadcastReceiver retakeReceiver;
    /**
     * 加载失败标识
     */
    boolean loadFailed = false;
    /**
     * PDF阅读视图模式
     */
    int viewMode = 2;
    // 意图参数关键字
    public static final String EXTRA_FILENAME = "filename";
    // 已签署协议文件名
    public static final String SIGNED_AGREEMENT_FILE = "signedAgreement.pdf";
    // 重新拍照广播
    public static final String ACTION_RETAKE_PICTURE = "osign_sdk.retake_picture";

    /**
     * 注册接收器
     */
    private void registerRetakeReceiver() {
        // This is the only place broadcastManager is set, and it runs after setUpViews in
        // onCreate; finishWithSignedResult and onDestroy both rely on it having been set here.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        retakeReceiver = new RetakeReceiver(this);
        broadcastManager.registerReceiver(retakeReceiver,
                new IntentFilter(ACTION_RETAKE_PICTURE));
    }

    /**
     * 设置界面
     * - 根据合同类型，设置显示样式
     */
    private void setUpViews() {
        // The launching intent must carry the filename extra in its extras bundle. A missing
        // bundle or name throws where the filename is compared with SIGNED_AGREEMENT_FILE.
        pageCountView = (TextView) findViewById(R.id.iou_pdfviewer_tv_pages);
        // 根据合同类型，设置显示样式
        if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
            ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_done));
            initToolbar(getString(R.string.activity_signedAgreementPreview), 0, -1, true, false);
            // Only in signed mode does setUpViews attach this listener to the toolbar's left area,
            // where a tap finishes with the signed result.
            findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(this);
        } else {
            initToolbar(getString(R.string.activity_unSignAgreementPreview), 0, -1, true, false);
        }
        // One button serves as done, agree and reload; onClick picks its action from loadFailed
        // and the filename extra.
        findViewById(R.id.iou_pdfviewer_tv_signname).setOnClickListener(this);
        // 开始加载PDF协议
        loadPdfAgreement();
    }

    /**
     * 加载PDF协议
     * - 本地保存路径：路径 + 协议名称
     */
    final void loadPdfAgreement() {
        // 获取协议本地保存路径
        final String fileloc = AppConfig.currentCardNo + getIntent().getExtras().getString(EXTRA_FILENAME);
        // 获取协议地址
        final String fileUrl = getIntent().getExtras().getString(AppConfig.intentParamsKey);
        // 发送PDF下载请求
        AppInitializer.getRequestManager().download(fileUrl, fileloc,
                new PdfDownloadListener(this));
    }

    /**
     * 打开PDF阅读视图
     * - 使用到的控件：
     * - - A：pageCountView（页码显示控件）
     */
    final void openPdf() {
        try {
            // The core opens the same local path that loadPdfAgreement downloads to. If the
            // constructor throws, CrashHandler handles the exception and pdfCore stays null, which
            // the checks below treat as a bad file.
            pdfCore = new MuPDFCore(this,
                    AppConfig.currentCardNo + getIntent().getExtras().getString(EXTRA_FILENAME));
        } catch (Exception e) {
            CrashHandler.getInstance().handleException(e);
        }
        // A document that opens but has zero pages is also rejected; its core is released before
        // the field is cleared.
        if (pdfCore != null && pdfCore.countPages() == 0) {
            pdfCore.onDestroy();
            pdfCore = null;
        }
        // On failure the button shows the reload label and loadFailed is set, so the next tap on
        // it downloads the file again instead of signing.
        if (pdfCore == null) {
            AppUtils.showToast(this, getString(R.string.pdf_badFile));
            loadFailed = true;
            ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_reload));
            return;
        }
        // Success clears loadFailed, so a retried load brings back the normal button label. The
        // page label starts at the first page, for example "1/5" for a five-page file.
        loadFailed = false;
        // 根据合同类型设置按钮文字
        if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
            ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getString(R.string.pdf_done));
        } else {
            ((TextView) findViewById(R.id.iou_pdfviewer_tv_signname)).setText(getResources().getString(R.string.pdf_agree));
        }
        // 设置页面适配器
        pageAdapter = new MuPDFPageAdapter(this, pdfCore);
        // 获取阅读视图
        readerView = new ReaderView(this);
        // 将页面适配器传给阅读视图
        readerView.setAdapter(pageAdapter);
        // 将翻页监听器传给阅读视图
        readerView.setListener(new PdfScrollListener(this));
        // 将阅读视图加入阅读框架中
        ((LinearLayout) findViewById(R.id.iou_pdfviewer_ly_base)).addView(readerView);
        // 设置页码显示
        pageCountView.setText(String.valueOf(1) + "/" + String.valueOf(pdfCore.countPages()));
    }

    /**
     * 删除本地保存的临时文件
     * 发布签名完成广播
     * 关闭当前Activity
     */
    private void finishWithSignedResult() {
        // Deletes the files named by four AppConfig values before announcing completion. The
        // action matches the one OSignActivateActivity's SignedReceiver is registered for. Because
        // both sides use LocalBroadcastManager, the broadcast stays inside this app process.
        BitmapFileUtils.deleteFile(AppConfig.currentName);
        BitmapFileUtils.deleteFile(AppConfig.currentUser);
        BitmapFileUtils.deleteFile(AppConfig.currentTranNo);
        BitmapFileUtils.deleteFile(AppConfig.currentToken);
        Intent intent = new Intent("com.dorsaza.osign.signed");
        broadcastManager.sendBroadcast(intent);
        closeWithAnimation();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_common_toolbar_ly_left) {
            finishWithSignedResult();
        } else if (view.getId() == R.id.iou_pdfviewer_tv_signname) {
            // 当PDF文件读取失败，重新开始加载PDF协议
            if (loadFailed) {
                // Makes the progress view visible again while the PDF is downloaded once more to
                // the same local path.
                findViewById(R.id.iou_pdfviewer_ly_progress).setVisibility(View.VISIBLE);
                loadPdfAgreement();
            } else {
                if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
                    finishWithSignedResult();
                } else {
                    // For an unsigned agreement, the signing screen opens with sign type "face",
                    // and this viewer stays beneath it because it is not closed here.
                    Intent intent = new Intent(this, OSignSignNameActivity.class);
                    intent.putExtra(ParamKeys.signTypeKey, "face");
                    this.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载UI布局文件
        setContentView(R.layout.osign_activity_ioupdf_viewer);
        // 设置界面
        setUpViews();
        // 注册接收器
        registerRetakeReceiver();
    }

    /**
     * The retake receiver is unregistered after the base teardown, and the MuPDF core is released
     * and cleared if openPdf created one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(retakeReceiver);
        if (pdfCore != null) {
            pdfCore.onDestroy();
            pdfCore = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In signed mode Back acts like the done button and sends the signed broadcast; in
        // unsigned mode it only closes the screen. Returning true consumes the key, so the default
        // Back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getExtras().getString(EXTRA_FILENAME).equals(SIGNED_AGREEMENT_FILE)) {
                finishWithSignedResult();
            } else {
                closeWithAnimation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
