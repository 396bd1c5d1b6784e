package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 厦门个人社保查询
 */
public class XmPersonSocialQueryAction {
    public static class Params extends RequestParams {

        public String cardNo;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL+"industry/social-security/social/query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    /**
     * Every field is a string, including dates, wages, flags and balances, so parse each one where
     * it is used.
     */
    public static class Response extends BaseResponse {
        public String certifName; //	姓名
        public String companyNo; //	单位编号
        public String bicbDate; //	开始缴费时间-死亡
        public String addr; //	现住址
        public String icStatus; //	就业状况
        public String sex; //	性别
        public String phoneNo; //	手机号码
        public String syjfWages; //	失业缴费工资
        /**
         * This code is kept alongside the icStatus text; use the code for comparisons.
         */
        public String icStatusNo; //	就业状况代码
        public String ylcbDate; //	开始缴费时间-养老
        public String medFlag; //	医疗参保标志
        public String identity; //	身份
        public String certifType; //	证件类别
        public String realName; //	医保卡操作人
        public String companyName; //	单位名称
        public String healType; //	生育待遇标志
        public String bicbFlag; //	个人缴费标志
        public String gsjfWages; //	工伤缴费工资
        public String companyType; //	单位类型
        public String certifId; //	证件号码
        /**
         * No unit is given for these balances. Do not assume fen as the account balance query
         * does.
         */
        public String perBalance; //	本人账户余额
        public String medWages; //	医疗缴费工资
        public String medDate; //	开始缴费时间-医疗
        public String ylcbFlag; //	养老参保标志
        public String jhzhBalance; //	大病医疗余额
        public String bijfWages; //	个人缴费工资
        public String yljfWages; //	养老缴费工资
        public String cardNo; //	身份证号码
        public String sycbFlag; //	失业参保标志
        public String carryOverYear; //	结转至年
        public String fistInsDate; //	首次参工日期
        /**
         * jobStatus holds "1" or "2" as text, so compare strings, not ints.
         */
        public String jobStatus; //	是否在职标识  (1 在职  2 离退休)
        public String gscbDate; //	开始缴费时间-工伤
        public String gwyBalance; //	公务员医疗余额
        public String sycbDate; //	开始缴费时间-失业
        public String birthday; //	出生日期
        public String grqkBalance; //	个人账户余额
        public String gscbFlag; //	工伤参保标志
        public String ndgyBalance; //	额定共济余额
    }
}
