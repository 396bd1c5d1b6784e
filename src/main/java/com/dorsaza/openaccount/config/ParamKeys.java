/*
 * Shared string constants used as parameter names for photos, customer lookup, contract signing,
 * SDK meta-data and transaction fields, plus a few fixed values such as a charset and date
 * pattern. Every field is public static and not final, so any code can reassign a name at runtime
 * and change it for all later readers.
 */
package com.dorsaza.openaccount.config;

/**
 * 通用参数键。
 */
public class ParamKeys {

    //客户信息照片
    public static String photoOne = "photo1";
    public static String photoTwo = "photo2";

    //公共字段
    public static String verifyCodeKey = "verifyCode";
    public static String handSignatureKey = "handSignature";

    //客户查询
    public static String checkBlackListKey = "isCheckBlackList";
    /**
     * These three keys use snake_case strings, unlike the camelCase keys around them, so callers
     * should use the constants rather than retyping names.
     */
    public static String idTypeKey = "id_type";
    public static String acctNameKey = "acct_name";
    public static String idCardNoKey = "id_cardno";

    //签署
    public static String respMsgKey = "respMsg";
    public static String respCodeKey = "respCode";

    public static String signTypeKey = "signType";
    public static String pdfUrlKey = "pdfUrl";
    public static String contractNoKey = "contractNo";
    public static String isSignedKey = "isSigned";
    public static String noticeStatusKey = "noticeStatus";
    /**
     * These key strings contain a dot, so a lookup needs the whole string and not a nested path.
     */
    public static String signTypeFaceKey = "signType.face";
    public static String signTypeBankCardKey = "signType.bankCard";

    /**
     * These are the names under which environment, server address and key material are looked up
     * as meta-data, not the values themselves.
     */
    public static String sdkEnvironmentKey = "osign_sdk_environment";
    public static String sdkServerUrlKey = "osign_sdk_server_url";
    //meta-data：本SDK的RSA私钥（sdkKeyMaterialA）、服务器的RSA公钥（sdkKeyMaterialB）
    public static String sdkPrivateKeyKey = "osign_sdk_private_key";
    public static String sdkServerPublicKeyKey = "osign_sdk_server_public_key";

    public static String sdkKeyMaterialA = "YOUR_RSA_PRIVATE_KEY";
    public static String sdkKeyMaterialB = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvqIis9v/cMccalqlLni4/bA4vgRDFQJvfDbs68JR4vDXN6QhRQy+sofzUyXAVPf2QSwCu2z+OBbUCZNkW+Q4ZDoN60+SUwYb/uul36l00+FU8LLpsc+lGRNmjcKEh2pF9X1boB/wXihnDhSo69ZzD/ATbe8Txd/f9QuCpSAN5ja4N+4JNKpMeL47sN+cm7MdODw0rLhlFnWfsq7v6CXFKGmt1wd7v9UYnBeltk/aAAUYmNGFc5FsZ7+NB07bPxtLuDo9VrjMMdXxqo22/u87wz4rzoxVlN9rSm1lf3J0ujoG+f+0nscQpkPxPJapHlhWYuXlGMU5WiUG5EeVyyjYJQIDAQAB";
    public static String charsetUtf8 = "utf-8";
    /**
     * Dash-separated date pattern, unlike the unseparated AppConfig.dateFormat; choose the one the
     * receiving field expects.
     */
    public static String shortDateFormat = "yyyy-MM-dd";
    public static String bodyKey = "body";
    public static String headKey = "head";

    //交易信息
    public static String tranTimeKey = "tranTime";
    public static String tranNoKey = "tranNo";
    public static String deviceTypeKey = "deviceType";
    public static String signatureKey = "signature";
    public static String platCodeKey = "platCode";     //平台编码
    public static String tranCodeKey = "tranCode";      //交易码
    public static String deviceSysKey = "deviceSys";

    public static String certIdKey = "certId";
    public static String bankCardNoKey = "bankCardNo";
    public static String realNameKey = "realName";
    public static String dataKey = "data";
    public static String phoneKey = "phone";
    public static String bankCardTemplateNoKey = "bankCardTemplateNo";
    public static String cardNoKey = "cardNo";
    public static String certNameKey = "certName";
    public static String certNoKey = "certNo";
    public static String startDateKey = "startDate";
    public static String endDateKey = "endDate";
    public static String templateNoKey = "templateNo";

    public static String isOfferOtherInfoKey = "isOfferOtherInfo";
    public static String pdfPathKey = "pdfPath";
    /**
     * Holds the same string as contractNoKey, so writing a value under either key overwrites the
     * other in the same map.
     */
    public static String contractNoAltKey = "contractNo";
}
