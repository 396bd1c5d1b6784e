/*
 * Holds fixed payment lookup data: URL prefixes and path fragments for bill pages, base payment
 * hosts, and code-to-name maps filled by static initializers when the class loads.
 */
package com.talnedor.lysmk.cons;

import java.util.HashMap;
import java.util.Map;

public class PayConstants {

    // 帐页url
    public static final String[] billUrls = {"https://qr-test2.chinaums.com/bills",
            "http://pay.devhost.example/bills/", "http://mpos.quanminfu.com/bills/",
            "https://qr.chinaums.com/bills", "https://qr.chinaums.com/netpay-portal",
            "http://dev.devhost.example/bills/",
            "https://mobl-test.chinaums.com/", "https://qr-test1.chinaums.com/",
            "https://qr-test2.chinaums.com/", "https://qr-test3.chinaums.com/"};


    // 帐页path
    public static final String[] billIssuePaths = {"/mer_issue.do?", "/pos_issue.do?",
            "/erp_issue.do?", "/app_pickup.do?", "/title_share.do?"};

    // 基础加密域名
    public static final String[] paymentHosts = {"https://payment.chinapay.com", "http://www.chinapay.com"};

    public static final String[] placeholders = {""
    };

    /**
     * Keys are two-character code strings; the map is a plain HashMap, so its contents stay
     * changeable despite the final reference.
     */
    public static final Map<String, String> cardTypeNames = new HashMap<>();

    static {
        cardTypeNames.put("02", "信用支付还款卡");
    }

    public static final Map<String, String> shareTypes = new HashMap<>();

    static {
        shareTypes.put("0", "");
        shareTypes.put("1", "");
    }

    /**
     * Keys are the strings "0" to "3", so lookups need string codes, not ints.
     */
    public static final Map<String, String> issueTypes = new HashMap<>();
    static {
        issueTypes.put("0", "");
        issueTypes.put("1", "");
        issueTypes.put("2", "");
        issueTypes.put("3", "");
    }
}
