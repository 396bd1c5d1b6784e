/*
 * Hosts one business page in an activity: a web view is built by BizWebViewFactory, an optional
 * pre-load auth step runs, and then the page loads while toolbar buttons and a spinning refresh
 * icon follow the loading state. checkBizPackWebAuth either opens a configured auth pack through
 * NativePackLauncher or loads at once. A PackItem flagged as the auth pre-handle is rendered as a
 * Weex instance by prepareNOpenBizPack. The later H5AuthResultEvent drops that instance, stores
 * error-page settings and resumes loading. Lifecycle, menu, permission and result callbacks are
 * forwarded to the Weex instance when one exists, and the event bus is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.talnedor.lysmk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.model.WhiteScheme;
import com.talnedor.lysmk.model.event.Event;
import com.talnedor.lysmk.model.event.H5AuthResultEvent;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.CacheStore;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.util.StringUtils;
import com.talnedor.opensdk.activity.base.IDynamicBizActivity;
import com.talnedor.opensdk.cons.DynamicWebviewLoadingState;
import com.talnedor.opensdk.cons.OpenEventName;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.event.model.HttpErrorEvent;
import com.talnedor.opensdk.event.model.PageReloadEvent;
import com.talnedor.opensdk.exception.NotUmsNativeUrlException;
import com.talnedor.opensdk.load.model.url.RemoteWebUmsUrl;
import com.talnedor.opensdk.load.view.AbsBizWebView;
import com.talnedor.opensdk.load.view.AbsWebBizWebView;
import com.talnedor.opensdk.load.view.BizWebViewFactory;
import com.talnedor.opensdk.load.view.PauseHandler;
import com.talnedor.opensdk.load.view.RemoteWebView;
import com.talnedor.opensdk.manager.OpenDialogManager;
import com.talnedor.opensdk.util.BizUrlUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsStringUtils;
import com.talnedor.opensdk.weex.WeexBizPackManager;
import com.talnedor.opensdk.weex.utils.AppletConstant;
import com.talnedor.opensdk.weex.utils.Utils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements IDynamicBizActivity so the web view can report loading state, set the title and
 * toggle toolbars, and IWXRenderListener so the Weex auth page can report render results.
 */
public class DynamicBizActivity extends BaseActivity implements IDynamicBizActivity, IWXRenderListener {
    /**
     * Value that marks a pack's extra options as the web-auth pre-handle; checkBizPackWebAuth
     * writes the literal "1" and onEventMainThread(PackItem) compares against this constant.
     */
    public static final String WEB_AUTH_PRE_HANDLE_TRUE = "1";
    /**
     * Key in the H5AuthResultEvent params whose value is a comma-separated list of HTTP status
     * codes that should trigger the error page.
     */
    public static final String ERROR_CODES = "errorCodes";
    /**
     * Same text as the key checkBizPackWebAuth reads from the pack params; only the integer value
     * 1 enables the auth step.
     */
    public static final String AUTH_ENABLE = "authEnable";
    public static final String IS_WEB_AUTH_PRE_HANDLE = "isWebAuthProcess";
    /**
     * Key in the H5AuthResultEvent params holding the URL that handleHttpError loads when a listed
     * status code arrives.
     */
    public static final String ERROR_PAGE_URL = "errorPageUrl";
    /**
     * Custom URL parameter read by updateTitle for remote web pages.
     */
    public static final String TITLE = "title";

    /**
     * Result for this code either loads the page (RESULT_OK) or closes the activity; see
     * onActivityResult.
     */
    public static final int DYNAMIC_REQUEST_CODE = 101;
    /**
     * Passed to the web view factory; onDestroy sets its activity reference to null before tearing
     * down.
     */
    private Handler handler = new DynamicBizActivity.ActivityHandler(this);

    protected RelativeLayout layout;
    /**
     * Comes from the "to" intent extra. recordPageAccess may cut it to 1000 characters, and later
     * auth options and Weex render options carry the value that remains.
     */
    public String mPageToUrl;
    /**
     * Null until initWebView succeeds and set back to null in onDestroy, so click handlers check
     * it first.
     */
    AbsBizWebView webView;

    private TextView goBackBtn;
    private TextView h5CloseBtn;
    private ImageView goBackImg;
    private ImageView refreshImg;
    private ImageView backButton;

    private LinearLayout footerLayout;
    protected LinearLayout head_view;

    private TextView titleView;
    private JSONObject urlData;
    private ImageView topBackBtn;
    private TextView topCloseBtn;

    /**
     * Both stay null until an H5AuthResultEvent supplies them; until then handleHttpError does
     * nothing.
     */
    private String errorPageUrl;
    /**
     * Updated only by RESUME reload events when the current web view URL differs from it.
     */
    private String lastUrl;
    private String[] errorCodeList;

    /**
     * Chosen by the latest checkBizPackWebAuth call; decides which pack code is used and whether
     * completion calls authCallback or loadPage.
     */
    private boolean tokenAuth;

    /**
     * Created in onCreate before super.onCreate, so it exists before any pack event can arrive.
     */
    private NativePackLauncher bizPackLoader;
    private DynamicBizActivity.AuthCallback authCallback;
    /**
     * Created per auth run in prepareNOpenBizPack and destroyed when the auth result arrives;
     * rendered becomes true on onRenderSuccess and changes how back is handled.
     */
    private WXSDKInstance weexInstance;
    private boolean rendered;

    private UserLoginAction.UserInfo userInfo;

    /**
     * Applied in initWebView only when not null or empty; otherwise the web view keeps its default
     * user agent.
     */
    String userAgent = "";

    /**
     * Hands picked files to the web view's pending upload callback, only for request code 5173.
     * The result stays null when the user cancels or no intent comes back. Otherwise each
     * clip-data item contributes one Uri, and a non-null data string replaces that array with a
     * single parsed Uri. For example, three clip items give a three-element array unless the
     * intent also carries a data string.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        ValueCallback uploadMsg2 = AbsWebBizWebView.getUploadMsg2();
        if (requestCode != 5173 || uploadMsg2 == null) {
            return;
        }
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int ii = 0; ii < clipData.getItemCount(); ii++) {
                        ClipData.Item item = clipData.getItemAt(ii);
                        results[ii] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Reached on cancel and failure too, passing null, so the pending callback is answered in
        // every case that passes the guard.
        uploadMsg2.onReceiveValue(results);
    }

    /**
     * Wrapping in runOnUiThread lets callers on other threads, such as downloadImage's, request
     * the storage permission; ImageSaveCallback receives the bitmap.
     */
    final void saveImageWithPermission(Bitmap bitmap) {
        runOnUiThread(() -> PermissionHelper.requestPermissions(this, new ImageSaveCallback(this, bitmap), "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    /**
     * Loads errorPageUrl only when the status code equals one configured code exactly as a string.
     * Codes "404,500" split into ["404","500"], so "500" loads the error page while " 500" would
     * not, because split does not trim. Nothing happens until an auth result has supplied both the
     * codes and the page URL.
     */
    private void handleHttpError(String statusCode) {
        if (statusCode == null) {
            return;
        }

        if (errorCodeList != null && errorCodeList.length > 0) {
            String code = null;
            for (int i = 0; i < errorCodeList.length; i++) {
                String tmp = errorCodeList[i];
                if (tmp.equals(statusCode)) {
                    code = statusCode;
                    break;
                }
            }
            if (code != null && errorPageUrl != null) {
                webView.loadUrl(errorPageUrl);
            }
        }
    }

    /**
     * Registers the new file with the media scanner so gallery apps can list it, then shows a
     * success toast.
     */
    final void onImageSaved(String pathname) {
        runOnUiThread(() -> {
            String mimeType = "image/jpeg";
            MediaScannerConnection.scanFile(this, new String[]{pathname},
                    new String[]{mimeType}, null);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Set by showImageMenu from the long-press hit test; createImageFile builds the file name from
     * it.
     */
    String imageUrl;

    /**
     * Fetches the image with blocking I/O on the calling thread and decodes it into a Bitmap. Any
     * exception, including a failed connection, shows the failure toast on the UI thread.
     */
    final void downloadImage(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            // The cast makes a non-HTTP URL throw, which ends in the catch block and its failure
            // toast.
            int mContentLen = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream inStream = conn.getInputStream();
            // Content length is unknown (-1) for chunked responses
            BufferedInputStream bufis = mContentLen > 0
                    ? new BufferedInputStream(inStream, mContentLen)
                    : new BufferedInputStream(inStream);
            Bitmap bitmap = BitmapFactory.decodeStream(bufis);
            bufis.close();

            inStream.close();
            // decodeStream returns null for data it cannot decode; then nothing is saved and no
            // toast appears.
            if (bitmap != null) {
                saveImageWithPermission(bitmap);
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        topBackBtn = findViewById(R.id.top_back);
        // Each listener is a separate class that receives this activity and routes clicks back to
        // it.
        topBackBtn.setOnClickListener(new ToolbarBackListener(this));

        goBackBtn = findViewById(R.id.h5_goback_btn);
        goBackBtn.setOnClickListener(new ToolbarBackTextListener(this));

        goBackImg = findViewById(R.id.h5_goback_img);
        goBackImg.setOnClickListener(new ToolbarBackArrowListener(this));

        h5CloseBtn = findViewById(R.id.h5_close_btn);
        h5CloseBtn.setOnClickListener(new ToolbarBackHomeListener(this));

        topCloseBtn = findViewById(R.id.top_close);
        topCloseBtn.setOnClickListener(new ToolbarHomeIconListener(this));

        refreshImg = findViewById(R.id.h5_refresh_img);
        refreshImg.setOnClickListener(new ToolbarRefreshListener(this));

        footerLayout = findViewById(R.id.footer_layout);
        titleView = findViewById(R.id.top_left_tv);
        head_view = findViewById(R.id.head_view);
        layout = findViewById(R.id.layout_icon_root);

        View separatorLine = findViewById(R.id.v_separator);
        ViewGroup.LayoutParams param = separatorLine.getLayoutParams();
        // Separator height is 3dp converted to pixels, rounded by adding 0.5 before truncating; a
        // density of 2.75 gives 8.75, stored as 8.
        param.height = (int) (3 * getDensity() + 0.5);
        separatorLine.setBackgroundResource(R.drawable.divider_bg_topbottom_normal);
    }

    /**
     * isNeedAuth defaults to true, so only targets that are non-empty and remote-web go through
     * the auth pre-handle; every other case loads straight away. userInfo is captured here because
     * recordPageAccess builds its keys from it.
     */
    private void loadInitialPage() {
        mPageToUrl = getIntent().getStringExtra("to");
        boolean isNeedAuth = getIntent().getBooleanExtra("isNeedAuth", true);
        if (isNeedAuth && !TextUtils.isEmpty(mPageToUrl) && BizUrlUtils.isRemoteWeb(mPageToUrl)) {
            userInfo = UserSessionManager.getInstance().getUserInfo();
            checkBizPackWebAuth(false, null);
        } else {
            loadPage();
        }
    }

    final File createImageFile() {
        File directory = Utils.FileUtil.newFile(AppletConstant.Path.PHOTO);
        if (!directory.exists()) {
            directory.mkdir();
        }
        String fileName;
        if (URLUtil.isHttpUrl(imageUrl) || URLUtil.isHttpsUrl(imageUrl) || UmsStringUtils.isURI(imageUrl)) {
            String[] tempStrings = imageUrl.split("/");
            fileName = tempStrings[tempStrings.length - 1];
        } else {
            fileName = String.valueOf(System.currentTimeMillis() / 1000L);
        }
        if (!ImageUtils.isImageFile(fileName)) {
            fileName += ".jpg";
        }
        return new File(directory, fileName);
    }


    /**
     * Acts only when the long press hit an image or an image inside a link; the dialog listener
     * decides what "save" does with the stored imageUrl.
     */
    final void showImageMenu() {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            imageUrl = hitTestResult.getExtra();
            DialogUtils.showListDialog(this, new String[]{"保存图片","取消"}, new ImageSaveDialogListener(this));
        }
    }

    /**
     * 初始化JsBridgeWebView
     */
    private void initWebView() {
        try {
            webView = BizWebViewFactory.createBizWebView(this, handler);
            if (webView == null)
                throw new Exception("不能根据参数初始化当前页面");
            WebSettings webSettings = webView.getSettings();
            webSettings.setTextZoom(100);
            String userAgent = webSettings.getUserAgentString();
            if(!StringUtils.isNullOrEmpty(this.userAgent)){
                webSettings.setUserAgentString(this.userAgent);
            }
            // getTo() is the web view's target URL model; updateTitle later casts the same object
            // to RemoteWebUmsUrl for remote pages.
            urlData = webView.getTo().getData();

            webView.config();

            webView.setOnLongClickListener(new ToolbarLongClickListener(this));

            // The view is attached before the title is updated; onViewCreated later adds Weex
            // views to the same layout.
            layout.addView(webView);
            updateTitle();
        } catch (NotUmsNativeUrlException we) {
            Logger.logStackTrace(we);
            DialogUtils.showToast(this, "页面加载地址出错，请退出客户端后重试.");
            this.finish();
        } catch (Exception e) {
            Logger.logStackTrace(e);
            DialogUtils.showToast(this, "页面加载出错，请退出客户端后重试.");
            this.finish();
        }
    }

    /**
     * 更新页面title
     */
    private void updateTitle() {
        topBackBtn.setVisibility(View.VISIBLE);
        if (webView instanceof RemoteWebView) {

            RemoteWebUmsUrl webUmsUrl = (RemoteWebUmsUrl) webView.getTo();
            String title = (String) webUmsUrl.getCustomeWebViewUrlParam(TITLE);
            if (!UmsStringUtils.isBlank(title)) {
                setTitleText(title);
            }
        }
    }

    /**
     * Keeps per-user visit statistics, with keys prefixed by userUid plus "_" when a user is known
     * and unprefixed otherwise. A total counter and a per-URL counter live in preferences, and a
     * stored -1 is read as zero. A JSON array in CacheStore keeps one entry per URL with its count
     * and hour-resolution time. For a first visit by user u1 to page P,
     * "u1_access_all_web_page_count" and "u1_P" both go from 0 to 1 and a new entry with accessCnt
     * 1 is appended.
     */
    private void recordPageAccess() {
        String dateCode = "";
        String userCode = "";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userUid)) {
            userCode = userInfo.userUid + "_";
        }

        int count = PreferenceUtils.getInt2(this, userCode + "access_all_web_page_count");
        if (count == -1) {
            count = 0;
        }

        int pageCount = PreferenceUtils.getInt2(this, userCode + mPageToUrl);
        if (pageCount == -1) {
            pageCount = 0;
        }
        count++;
        pageCount++;
        PreferenceUtils.putInt(this, userCode + "access_all_web_page_count", count);
        // This key uses the full URL; truncation happens afterwards, so the cached entry of a long
        // URL stores only the first 1000 characters.
        PreferenceUtils.putInt(this, userCode + mPageToUrl, pageCount);

        String domainName = "";
        try {
            // A URL that fails to parse leaves domainName empty; a parsed URI without a host gives
            // null.
            URI uri = new URI(mPageToUrl);
            domainName = uri.getHost();
        } catch (URISyntaxException e) {
            Logger.logStackTrace(e);
        }

        if(mPageToUrl.length() >= 1000){
            mPageToUrl = mPageToUrl.substring(0, 1000);
        }

        JSONArray array = (JSONArray) CacheStore.getInstance(MyApp.getInstance()).getObject(userCode + "access_web_page_detail");
        if (array == null) {
            array = new JSONArray();
        }
        boolean found = false;
        // The loop does not stop at the first hit, so every entry with the same url gets the new
        // count and time.
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            if (obj.getString("url").equals(mPageToUrl)) {
                obj.put("accessCnt", pageCount);
                dateCode = DateRangeChecker.formatCurrentTime("yyyyMMddHH");
                obj.put("accessTime", dateCode);
                found = true;
            }
        }
        if (!found) {
            JSONObject obj = new JSONObject();
            obj.put("url", mPageToUrl);
            obj.put("domainName", domainName);
            obj.put("accessCnt", pageCount);
            dateCode = DateRangeChecker.formatCurrentTime("yyyyMMddHH");
            obj.put("accessTime", dateCode);
            array.add(obj);
        }

        CacheStore.getInstance(MyApp.getInstance()).putObject(userCode + "access_web_page_detail", array);
    }

    /**
     * Back and close controls are shown only while the web view has history to go back to.
     */
    private void updateNavButtons() {
        if (webView.canGoBack()) {
            goBackBtn.setVisibility(View.VISIBLE);
            topCloseBtn.setVisibility(View.VISIBLE);
            goBackImg.setVisibility(View.VISIBLE);
        } else {
            goBackBtn.setVisibility(View.GONE);
            goBackImg.setVisibility(View.GONE);
            topCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early if the icon is already spinning, so repeated start events don't restart the
     * rotation. Any exception is ignored, and the touch listener is swapped until
     * stopRefreshAnimation restores another.
     */
    private void startRefreshAnimation() {
        try {
            if (refreshImg.getAnimation() != null) {
                return;
            }
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anime);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            refreshImg.startAnimation(operatingAnim);
            refreshImg.setOnTouchListener(new ActivityTouchListener(this));
        } catch (Exception e) {
        }
    }

    private void stopRefreshAnimation() {
        refreshImg.clearAnimation();
        refreshImg.setOnTouchListener(new BizActivityTouchListener(this));
    }

    /**
     * Records the visit before loading, so each completed auth or successful activity result
     * counts as one more access.
     */
    private void loadPage() {
        recordPageAccess();
        try {
            webView.loadUrl(new WebResourceListener(this));
        } catch (Exception e) {
            Logger.logStackTrace(e);
            DialogUtils.showToast(this, "页面加载出错，请退出客户端后重试.");
            this.finish();
        }
    }


    public void bottomToolbarBackClick(View view) {
        if (webView != null) {
            webView.back();
        }
    }

    /**
     * Sets the back-home flag before calling back(), so that back() sees it.
     */
    public void bottomToolbarBackHomeClick(View view) {
        if (webView != null) {
            webView.setNeedBackHome(true);
            webView.back();
        }
    }

    public void bottomToolbarRefreshClick(View view) {
        if (webView != null) {
            webView.reload();
        }
    }

    public void btnClick(View view) {
        if (view == backButton) {
            if (webView != null) {
                webView.back();
            }
        }
    }

    /**
     * Start spins the refresh icon; finish and error both stop it. Every case refreshes the back
     * controls because the history may have changed.
     */
    @Override
    public void changedViewByLoadingState(DynamicWebviewLoadingState loadingState) {
        switch (loadingState) {
            case WEBVIEW_LOADING_PAGE_STARTED: {
                // 刷新效果:开始动画
                startRefreshAnimation();
                updateNavButtons();
                break;
            }
            case WEBVIEW_LOADING_PAGE_FINISHED: {
                // 刷新效果:结束动画
                stopRefreshAnimation();
                updateNavButtons();
                break;
            }
            case WEBVIEW_LOADING_RECEIVED_ERROR: {
                stopRefreshAnimation();
                updateNavButtons();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The pack code depends on tokenAuth, and the auth pack opens only when its params contain
     * authEnable equal to integer 1. Its options carry the page URL and the "1" marker that
     * onEventMainThread(PackItem) uses to route it to prepareNOpenBizPack. A missing pack, missing
     * params or authEnable 0 skips straight to the pass-through. An exception, such as a
     * non-integer authEnable failing the cast, is only logged.
     */
    public void checkBizPackWebAuth(boolean tokenAuth, DynamicBizActivity.AuthCallback callback) {
        this.tokenAuth = tokenAuth;
        this.authCallback = callback;

        String bizCode = tokenAuth ? "BIZ-LOCAL-WEEX-GET-TOKEN-AUTH-PRE-HANDLE" : "BIZ-LOCAL-WEEX-WEB-AUTH-PRE-HANDLE";
        try {
            BasePack basePack = DynamicResourceManager.getInstance().getBiz(bizCode);
            Map params = basePack == null ? null : JSON.parseObject(basePack.getParams(), Map.class);
            if (params != null && params.containsKey("authEnable") && (Integer) params.get("authEnable") == 1) {
                HashMap<String, Object> options = new HashMap<>();
                options.put("url", mPageToUrl);
                options.put("isWebAuthProcess", "1");
                basePack.setExtraOptions(options);
                bizPackLoader.openPack(basePack);
            } else {
                if (tokenAuth) {
                    // With tokenAuth true the callback must be non-null, because it is called
                    // without a check here and in onEventMainThread(Event).
                    this.authCallback.onAuthPassed();
                } else {
                    loadPage();
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reads the "whiteUrlSchemes" array from the CONF_WHITE_SCHEMES pack params into WhiteScheme
     * objects. A missing level returns an empty list, and a parse error returns the entries built
     * so far. The result is never null.
     */
    public ArrayList<WhiteScheme> getWhiteSchemeList() {
        ArrayList<WhiteScheme> schemeList = new ArrayList<>();
        try {
            BasePack basePack = DynamicResourceManager.getInstance().getBiz("CONF_WHITE_SCHEMES");
            if(basePack != null){
                String params = basePack.getParams();
                if (params != null) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("whiteUrlSchemes");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                WhiteScheme me = JSON.parseObject(obj.toJSONString(), WhiteScheme.class);
                                schemeList.add(me);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schemeList;
    }

    /**
     * Every result reaches the Weex instance first. Code 5173 is a file-chooser result: picked
     * data is used when present, otherwise the camera capture file. For the camera file, the
     * media-scan intent carries the file Uri as its data, so handleFileChooserResult receives that
     * Uri. Other codes go to the web view after its events are registered again, because this
     * callback runs before onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, data);
        }
        ValueCallback uploadMsg2 = AbsWebBizWebView.getUploadMsg2();

        if (requestCode == 5173) {
            if (uploadMsg2 == null) {
                return;
            }
            if (data != null && (data.getClipData() != null || !TextUtils.isEmpty(data.getDataString()))) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else {
                File file = new File(AbsWebBizWebView.getCameraFilePath());
                if (file.exists()) {
                    Uri contentUri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                    sendBroadcast(intent);
                    handleFileChooserResult(requestCode, resultCode, intent);
                } else {
                    handleFileChooserResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == DYNAMIC_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                loadPage();
            } else {
                finish();
            }
        } else {
            try {
                webView.registerEvent();
                webView.processActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        }
    }

    //返回键点击触发的事件
    @Override
    public void onBackPressed() {
        if (webView != null) {
            webView.back();
        }
        if (weexInstance != null) {
            weexInstance.onActivityBack();
        }

        if (weexInstance != null && !rendered) {
            super.onBackPressed();
        }
    }

    /**
     * The event bus and pack launcher are set up before super.onCreate. The page loads only if
     * initWebView produced a web view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UmsEventBusUtils.register(this);
        bizPackLoader = new NativePackLauncher(this, this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_dynamic_biz, null);
        initView();
        //初始化WebView
        initWebView();

        if (webView != null) {
            loadInitialPage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (weexInstance != null) {
            weexInstance.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Drops the handler's activity reference first. The web view then runs its own destroy
     * handling, is detached from its parent, has its cache cleared and is destroyed, and the event
     * bus is unregistered last.
     */
    @Override
    protected void onDestroy() {
        ((ActivityHandler) handler).setActivity(null);
        super.onDestroy();

        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }

        if (webView != null) {
            webView.handleDestroy();
            webView.setVisibility(View.GONE);
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            if (webView != null) {
                webView.clearCache(true);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }
        UmsEventBusUtils.unregister(this);
    }

    /**
     * Packs carrying the auth marker are rendered as the Weex auth page; every other pack result
     * goes back to the launcher.
     */
    public void onEventMainThread(PackItem packItem) {
        if (bizPackLoader != null) {
            if (WEB_AUTH_PRE_HANDLE_TRUE.equals(packItem.pack.getExtraOptions().get(IS_WEB_AUTH_PRE_HANDLE))) {
                prepareNOpenBizPack(packItem.pack);
            } else {
                bizPackLoader.onCheckResult(packItem);
            }
        }
    }

    @Override
    public void onException(WXSDKInstance tbWXSDKInstance, String s, String s1) {
        OpenDialogManager.getInstance().hideLoading(this);
    }

    /**
     * Once the Weex page has rendered, the back key is sent to it as the "androidback" global
     * event and consumed, so the superclass back handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (weexInstance != null && rendered) {
                weexInstance.fireGlobalEventCallback("androidback", null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageLoadException() {
        finish();
    }

    @Override
    public void onPageReceiveError() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterEvent();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance tbWXSDKInstance, int i, int i1) {
        OpenDialogManager.getInstance().hideLoading(this);
    }

    /**
     * Setting rendered makes onKeyDown route the back key to Weex and keeps onBackPressed from
     * closing the activity.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance tbWXSDKInstance, int i, int i1) {
        rendered = true;
        OpenDialogManager.getInstance().hideLoading(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerEvent();
        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }
    }

    /**
     * The Weex root view is added to the same layout that holds the web view.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        layout.addView(view);
    }

    public void prepareNOpenBizPack(BasePack basePack) {
        Map params = JSON.parseObject(basePack.getParams(), Map.class);
        String requestUrl = (String) params.get("url");
        if (requestUrl != null && requestUrl.startsWith("ums://page/") && requestUrl.contains("native_open_pack")) {
            Map options = (Map) params.get("bizPack");
            String bizCode = (String) options.get("bizCode");
            Map renderOptions = (Map) options.get("options");
            renderOptions.put("url", mPageToUrl);
            try {
                weexInstance = new WXSDKInstance(this);
                WeexBizPackManager.renderUrl(this, weexInstance, bizCode, null, this, JSON.toJSONString(renderOptions));
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        }
    }

    @Override
    public void registerEvent() {
        webView.registerEvent();
    }

    /**
     * Network URLs are ignored so a raw address is never shown as the title.
     */
    @Override
    public void setTitleText(String title) {
        //防止使用网址作为title
        if (URLUtil.isNetworkUrl(title)) {
            return;
        }
        titleView.setText(title);
    }

    @Override
    public void unRegisterEvent() {
        webView.unRegisterEvent();
    }

    public void onEventMainThread(PageReloadEvent event) {
        if (webView == null) {
            return;
        }
        if (TextUtils.equals(event.getEventName(), OpenEventName.RESUME.toString())
                && !TextUtils.equals(webView.getUrl(), lastUrl)) {
            lastUrl = this.webView.getUrl();
        }
    }

    public void onEventMainThread(HttpErrorEvent event) {
        String errorCode = event.getParams();
        if (errorCode != null) {
            handleHttpError(errorCode);
        }
    }

    /**
     * Finishes the auth step: the Weex auth page is destroyed, optional error codes and error page
     * URL are stored (values go through toString, e.g. "404,502" becomes ["404","502"]), and then
     * flow continues as in the pass-through of checkBizPackWebAuth.
     */
    public void onEventMainThread(Event event) {
        if (event instanceof H5AuthResultEvent) {
            if (weexInstance != null) {
                weexInstance.onActivityDestroy();
                weexInstance = null;
            }

            Map options = ((H5AuthResultEvent) event).getParams();
            if (options != null && !options.isEmpty()) {
                if (options.containsKey(ERROR_CODES)) {
                    errorCodeList = options.get(ERROR_CODES).toString().split(",");
                }
                if (options.containsKey(ERROR_PAGE_URL)) {
                    errorPageUrl = options.get(ERROR_PAGE_URL).toString();
                }
            }

            if (tokenAuth) {
                authCallback.onAuthPassed();
            } else {
                loadPage();
            }
        }
    }

    /**
     * Hiding the top toolbar also turns off fitsSystemWindows on the root, so content can extend
     * under the status bar.
     */
    @Override
    public void initView(boolean isHideTopToolbar, boolean isShowBottomToolbar, boolean isShowSMClose) {
        if (isHideTopToolbar) {
            findViewById(R.id.base_root).setFitsSystemWindows(false);
            head_view.setVisibility(View.GONE);
        } else {
            head_view.setVisibility(View.VISIBLE);
        }
        if (!isShowBottomToolbar) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Invoked once token auth has passed, either right away when auth is disabled or after the
     * auth result event.
     */
    public interface AuthCallback {
        void onAuthPassed();
    }

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends PauseHandler {

        /**
         * Set by the constructor and cleared through setActivity(null) in onDestroy.
         */
        protected Activity activity;

        public ActivityHandler(Activity activity) {
            this.activity = activity;
        }

        final void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void processMessage(Message msg) {
        }

        @Override
        protected boolean storeMessage(Message message) {
            return true;
        }
    }
}
