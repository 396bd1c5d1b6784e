/*
 * Holds a user profile as plain public String fields: identity, contact, region, login statistics,
 * verification states, card and audit data. Unlike the other classes in this package, it has no
 * Params or endpoint of its own.
 */
package com.talnedor.lysmk.net.action;

/**
 * 获取登录用户信息
 */
public class LoginUserInfo {
    /**
     * Every field from usrsysid through pinFlag starts as an empty string, so an unset value reads
     * as "" rather than null.
     */
    public String usrsysid = "";
    public String email = "";
    public String mobile = "";
    public String loginName = "";// 用户号码
    public String nameLoginStat = "";
    public String mobileLoginStat = "";
    public String emailLoginStat = "";
    public String mobileValidStat = "";
    public String emailValidStat = "";
    public String accountNo = "";
    public String accountStat = "";
    public String gender = "";
    public String stateCode = "";
    public String state = "";
    public String provinceCode = "";
    public String province = "";
    public String cityCode = "";
    public String city = "";
    public String districtCode = "";
    public String district = "";
    public String instNo = "";
    public String departNo = "";
    public String regIp = "";
    public String nickname = "";//昵称
    public String userType = "";//用户类型
    public String userStat = "";//用户状态
    public String identityValidStat = "";
    public String userSource = "";
    public String failCount = "";
    public String lstSuccTime = "";
    public String lstFailTime = "";
    public String lstSuccIp = "";
    public String lstFailIp = "";
    public String loginGreeting = "";
    public String zip = "";
    public String address = "";
    public String bornDate = "";
    public String regTime = "";
    public String activeTime = "";
    public String name = "";
    public String certType = "";
    public String certNo = "";//身份证号
    public String realName = "";//真实姓名
    public String dcType = "";
    public String bankId = "";
    public String bankName = "";
    public String cardNo = "";//银行卡号
    public String prop1 = "";
    public String prop2 = "";
    public String prop3 = "";
    public String prop4 = "";
    public String addUser = "";
    public String addTime = "";
    public String modifyUser = "";
    public String modifyTime = "";
    public String pinFlag = "";

    //用户认证状态
    public static String identifyState = "";
    /**
     * identifyState and isQuestionExist are static, so one value is shared by every LoginUserInfo
     * instance; it stays in place when an instance is replaced, and setting it through any object
     * changes it for all.
     */
    public static String isQuestionExist = "";
    /**
     * Unlike the fields above, isRiskUser and strongPwdFlag have no initializer and start as null,
     * so check them for null before comparing.
     */
    public String isRiskUser; //是否风险测评用户
    public String strongPwdFlag; //密码强度标识
}
