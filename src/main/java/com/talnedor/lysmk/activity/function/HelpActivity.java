/*
 * Shows one web page inside a WebView, chosen by the integer helpCode passed in the launching
 * intent. onCreate sets the layout, reads the code, configures the WebView in initComponent and
 * then picks the title and URL in loadHelpContent. Titles go into titleView, which initTitleBar
 * takes from the title bar; TitleWebChromeClient also writes to it for pages that name themselves.
 * Most URLs come from AppConfig.WebUrls.buildWebStaticUrl. A few come from the intent, a few from
 * manifest meta-data read by readSetting, and one is a fixed address.
 */
package com.talnedor.lysmk.activity.function;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.cons.AppConfig;

public class HelpActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {
    /**
     * Intent extra key for the int that selects the page; a missing extra reads as 0, which
     * matches no case and loads nothing.
     */
    public static final String KEY_HELP_CODE = "helpCode";
    /**
     * Each code below and the four declared at the end of the class is a switch label in
     * loadHelpContent, so a new code needs a number no other code uses.
     */
    public static final int NEW_BIND_CARD_USER_PROTOCOL_CODE = 100;
    public static final int NEW_BIND_CARD_PRIVACY_PROTOCOL_CODE = 101;
    /**
     * Both the title and the URL come from the intent extras "title" and "url".
     */
    public static final int TITLE_CUSTOM = 99;
    public static final int ID_CODE = 121;
    public static final int FAQ = 122;
    public static final int PAY_HELP = 123;
    public static final int TITLE_FROM_HTML = 124;//标题从html中获取
    public static final int XM_REGISTER_PROTOCOL_CODE = 125;
    public static final int TRANSIT_HELP = 127;
    public static final int TRANSIT_RULE = 128;
    public static final int TRANSIT_PAY_PROTOCOL = 129;
    public static final int TRANSIT_BANKCARD_WITHHOLD_PROTOCOL = 130;
    public static final int XM_SOCIAL_AND_MEDICARE_PROTOCOL = 131;
    public static final int XM_ACCUMULATION_FUND_PROTOCOL = 134;
    public static final int CERTIFICATION_LEVEL_QUERY = 132;
    public static final int ARTIFICIAL_AUTH = 133;
    /** 注册协议页所在主机（manifest meta-data，以“/”结尾） */
    public static final String META_AGREEMENT_HOST = "com.talnedor.lysmk.AGREEMENT_HOST";
    /** 运营商充值页地址（manifest meta-data） */
    public static final String META_RECHARGE_TELECOM_URL = "com.talnedor.lysmk.RECHARGE_TELECOM_URL";
    /**
     * Manifest meta-data key for the second operator recharge page, read through readSetting.
     */
    public static final String META_RECHARGE_UNICOM_URL = "com.talnedor.lysmk.RECHARGE_UNICOM_URL";
    /**
     * Copied from the intent once in onCreate and only read by loadHelpContent.
     */
    private int helpCode;
    private WebView webView;
    /**
     * Package-private so TitleWebChromeClient can set the page title on it; it must be set by
     * initTitleBar before loadHelpContent runs.
     */
    TextView titleView;


    @Override
    public void initTitleBar(TitleBarViews vs) {
        this.titleView = vs.getRightText();
    }


    /**
     * The order matters: the layout must be in place before initComponent looks up the WebView,
     * and helpCode must be read before loadHelpContent switches on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_help_protocal_copy, this);
        helpCode = getIntent().getIntExtra(KEY_HELP_CODE, 0);
        initComponent();
        loadHelpContent();
    }

    /**
     * Settings are applied one after another, so where a setting is set more than once the last
     * call wins. For example, overview mode ends up true, not false, and file access ends up on.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initComponent() {
        webView = (WebView) findViewById(R.id.help_webview);

        webView.setDrawingCacheEnabled(true);

        WebChromeClient wvcc = new WebChromeClient();

        webView.setWebChromeClient(wvcc);

        WebSettings webSetting = webView.getSettings();

        webSetting.setLoadWithOverviewMode(false);


        webSetting.setSaveFormData(true);

        // LOAD_NO_CACHE makes the WebView fetch every page from the network and never serve it
        // from cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setSupportZoom(true);          //支持缩放

        webSetting.setBuiltInZoomControls(true); //是否内置缩放

        webSetting.setDisplayZoomControls(false); //是否显示缩放按钮，仅在BuiltInZoomControls为true下有效


        webView.requestFocus();

        webView.setFocusable(true);

        webSetting.setUseWideViewPort(true);

        webSetting.setSavePassword(true);


        //地理定位
        webSetting.setGeolocationEnabled(true);//启用地理定位


        //打开本地缓存提供JS调用

        webSetting.setDomStorageEnabled(true);

        webSetting.setJavaScriptEnabled(true);        //支持JS对象

        webSetting.setAppCacheEnabled(false); // 关闭h5 appcache
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);             //支持缩放

        webSetting.setBuiltInZoomControls(true);     //内置缩放控件

        webSetting.setDomStorageEnabled(true);       //webView开启本地DOM存储

        webSetting.setSupportMultipleWindows(true); //设置是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，默认false

        webSetting.setUseWideViewPort(true);

        webSetting.setAllowFileAccess(true);


        webSetting.setUseWideViewPort(true);
        //允许https页面加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSetting.setLoadWithOverviewMode(true);                            //设置加载进来的页面自适应手机屏幕
        webSetting.setAllowFileAccess(true);                                 //设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);  //support通过JS打开新窗口
        webSetting.setLoadsImagesAutomatically(true);                       //支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");                     //设置编码格式
        webSetting.setDomStorageEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setUseWideViewPort(true);

        webView.setDrawingCacheEnabled(true);

        // This replaces the plain WebChromeClient set at the start of the method; the
        // TITLE_FROM_HTML case replaces it once more.
        webView.setWebChromeClient(new HelpWebChromeClient(this));

        webView.setWebViewClient(new HelpWebViewClient(HelpActivity.this));
    }

    /**
     * Sets the title first and then starts the load for the chosen code. The default case and
     * RECHARGE_CHINA_MOVE do neither, which leaves a blank WebView and an unchanged title.
     */
    private void loadHelpContent() {
        switch (helpCode) {
            case TITLE_CUSTOM:
                Intent intent = getIntent();
                titleView.setText(intent.getStringExtra("title"));
                // File access is turned off only for URLs taken from the intent; the fixed pages
                // keep the setting from initComponent.
                webView.getSettings().setAllowFileAccess(false);
                webView.loadUrl(intent.getStringExtra("url"));
                break;
            case NEW_BIND_CARD_USER_PROTOCOL_CODE:
                titleView.setText("《厦门市民卡快捷支付用户服务协议》");
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("cardBag/serviceAgreement.html"));
                break;
            case NEW_BIND_CARD_PRIVACY_PROTOCOL_CODE:
                titleView.setText("《隐私政策》");
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("cardBag/privacyPolicy.html"));
                break;
            case ID_CODE:
                titleView.setText(R.string.id_code);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("identityQrcodeHelp.html"));
                break;
            case FAQ:
                titleView.setText(R.string.my_faq);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("FAQ.html"));
                break;
            case PAY_HELP:
                titleView.setText(R.string.pay_help);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("mobilepay/help.html "));
                break;
            case TITLE_FROM_HTML:
                // No title is set here; the title view stays as it is until the loaded page
                // reports its title through this client.
                webView.setWebChromeClient(new TitleWebChromeClient(this));
                webView.getSettings().setAllowFileAccess(false);
                webView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case XM_REGISTER_PROTOCOL_CODE:
                titleView.setText(getResources().getString(R.string.agreement_four_xaimen));
                // The meta-data host is put directly in front of the relative path. For example,
                // host "H/" gives "H/smk/linyi/registrationAgreement.html". If the key is missing,
                // only the relative path is loaded.
                webView.loadUrl(readSetting(META_AGREEMENT_HOST) + "smk/linyi/registrationAgreement.html");
                break;
            case YINSHANG_XIAOGENBAN:
                titleView.setText("物流查询");
                webView.loadUrl("https://dhjt.chinaums.com/exppay-front-xgbH5/CooperationAccessServlet?channelName=#/query");
                break;
            case TRANSIT_HELP:
                titleView.setText(R.string.transit_help_title);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("credit/help.html"));
                break;
            case TRANSIT_RULE:
                titleView.setText(R.string.transit_rule_title);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("credit/deductionsRule.html"));
                break;
            case TRANSIT_PAY_PROTOCOL:
                titleView.setText(R.string.transit_pay_agreement_title);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("traffic/serviceAgreement.html"));
                break;
            case TRANSIT_BANKCARD_WITHHOLD_PROTOCOL:
                titleView.setText(R.string.transit_withhold_agreement_title);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("traffic/serviceAgreement.html"));
                break;
            case XM_SOCIAL_AND_MEDICARE_PROTOCOL:
                titleView.setText(R.string.title_social_and_medicare_protocol);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("cardBag/medicalAgreement.html"));
                break;
            case CERTIFICATION_LEVEL_QUERY:
                titleView.setText(R.string.current_certification_level);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("certificationLevelQuery.html"));
                break;
            case ARTIFICIAL_AUTH:
                titleView.setText(R.string.artificial_authenticate);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("certificationLevelQuery.html"));
                break;
            case XM_ACCUMULATION_FUND_PROTOCOL:
                titleView.setText(R.string.title_accumulation_fund_protocol);
                webView.loadUrl(AppConfig.WebUrls.buildWebStaticUrl("fund/fundAgreement.html"));
                break;
            // If the manifest has no value for this key, readSetting returns an empty string, and
            // that empty URL is what loadUrl receives.
            case RECHARGE_CHINA_TELECOM:
                titleView.setText(R.string.china_telecom);
                webView.loadUrl(readSetting(META_RECHARGE_TELECOM_URL));
                break;
            case RECHARGE_CHINA_UNION:
                titleView.setText(R.string.china_union);
                webView.loadUrl(readSetting(META_RECHARGE_UNICOM_URL));
                break;
            case RECHARGE_CHINA_MOVE:
                break;
            default:
                break;
        }
    }

    /**
     * Reads a string from the application's manifest meta-data. It returns an empty string, not
     * null, when there is no meta-data, when the key is absent or not a string, or when the
     * package lookup fails.
     */
    private String readSetting(String key) {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString(key) != null) {
                return metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * These codes continue the numbering above and are handled in the same switch.
     */
    public static final int RECHARGE_CHINA_TELECOM = 135;
    public static final int RECHARGE_CHINA_UNION = 136;
    public static final int RECHARGE_CHINA_MOVE = 137;
    public static final int YINSHANG_XIAOGENBAN = 138;
}
