/*
 * Fetches one article by id from the server, shows its title in the title bar and renders its HTML
 * content in a WebView. onCreate shows the loading view, sets up the WebView, then calls
 * loadArticle. The content is wrapped in a stylesheet link plus an opening div and a closing div,
 * and loaded against a base URL inside the app's assets, so relative links resolve there. The
 * loading view is hidden on both success and failure. The activity's pause, resume and destroy
 * calls are passed on to the WebView.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.dto.ArticleDTO;
import com.pelnetro.citizencloud.params.IDParams;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

/**
 * 详情页面
 */
public class ArticleActivity extends CommonActivity {

    /**
     * html代码里面的强制换行标签
     */
    public final static String HTML_WORD_BREAK = "<link rel=\"stylesheet\" type=\"text/css\" />" +
            "<div class=\"content\">";

    /**
     * Prefix used by loadArticle. Because the base URL is the assets "www/" folder, the relative
     * href resolves to articleStyle.css in that folder.
     */
    public final static String HTML_WORD_BREAK_CSS = "<link rel=\"stylesheet\" type=\"text/css\" href=\"articleStyle.css\" />" +
            "<div class=\"main-content\">";

    /**
     * Closes the div opened by either prefix constant.
     */
    public static final String HTML_CSS_DIV = "</div>";

    public final static String ANDROID_ASSET_URL = "file:///android_asset/";

    /**
     * 内容展开视图
     */
    WebView articleView;
    /**
     * 当前文章ID
     */
    private String articleId;
    /**
     * 服务协议
     */
    public static final String SERVICE_PROTOCOL_ID = "303ce41c3efc426d9d4ac933cb767574";

    /**
     * 初始化视图
     */
    private void initWebView() {
        // Gives the WebView a fully transparent background, turns on JavaScript and lets blocked
        // network images load. The mixed-content setting needs API 21, hence the version check.
        articleView = (WebView) findViewById(R.id.system_message_content_wb);
        articleView.setBackgroundColor(getResources().getColor(R.color.IXMColorWhite));
        articleView.getBackground().setAlpha(0);
        articleView.setWebViewClient(new ArticleWebViewClient());
        articleView.getSettings().setJavaScriptEnabled(true);
        articleView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            articleView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 支持插件
        articleView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * Link clicks are loaded into this same WebView. Returning true tells the WebView the app has
     * handled the navigation.
     */
    class ArticleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Posts articleId to the server. A null id, which happens when the extra is missing, is sent
     * as is.
     */
    private void loadArticle() {
        IDParams params = new IDParams();
        params.setId(articleId);
        ApiClient.request(mCommonActivity, AppConfig.SERVICE_URL + "general/config/article/get", params, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object t, JsonObject obj) {
                final ArticleDTO dto = GsonUtils.fromJson(t.toString(), ArticleDTO.class);
                // 文章标题
                setCenterTitle(dto.getTitle());
                // 文章内容
                String str = HTML_WORD_BREAK_CSS + dto.getContent() + HTML_CSS_DIV;
                articleView.loadDataWithBaseURL(ANDROID_ASSET_URL + "www/", str, "text/html", "UTF-8", null);
                hideLoadingView();
            }

            @Override
            public boolean onFail(JsonObject obj) {
                hideLoadingView();
                return super.onFail(obj);
            }

        });
    }

    /**
     * Builds the same Intent as startAction without starting it, so a caller can decide how to
     * launch it. Because this static overload takes parameters, it does not clash with the
     * instance getIntent() used in onCreate.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    public static void startAction(final Activity context,String id) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articlel);
        showLoadingView();
        articleId = getIntent().getStringExtra("id");
        initWebView();
        loadArticle();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and released before super.onDestroy.
        articleView.destroy();
        articleView = null;
        super.onDestroy();
    }

    /**
     * WebView onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        articleView.onPause();
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one, and
        // are paired with onPause and onResume here.
        articleView.pauseTimers();
    }

    /**
     * WebView onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        articleView.resumeTimers();
        articleView.onResume();
    }
}
