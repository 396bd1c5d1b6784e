/*
 * Sends two PINs, a license code and an auth code to the bare base URL with no path appended, and
 * reads the user's info back in userJson. Params also carries an envMap describing where the two
 * PIN values sit in the request and how they are encoded.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterVerifyTokenAction {
    public static class Params extends RequestParams{
        /**
         * Filled once per instance by this initializer calling getEnvMap; transient, so Java
         * serialization skips it.
         */
        transient Map<String,Object> envMap=getEnvMap();
        public String accountPIN;
        public String licenseCode;
        public String confirmPIN;
        public String authCode;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return "" + NetApi.BaseUrl.BASE_URL;
        }

        /**
         * Returns a map whose dynamicOperation key holds a one-item list. That item names the
         * operation and lists two field entries, each marked HEX with a JSON path, $.accountPIN or
         * $.confirmPIN, pointing at the same-named field.
         */
        public Map<String,Object> getEnvMap(){
            HashMap map=new HashMap();

            Map dynamicOperation=new HashMap();
            dynamicOperation.put("operation","UNPACK-CSII-PIN");

            Map accountPIN=new HashMap();
            accountPIN.put("encoding","HEX");
            accountPIN.put("path","$.accountPIN");

            Map confirmPIN=new HashMap();
            confirmPIN.put("encoding","HEX");
            confirmPIN.put("path","$.confirmPIN");

            ArrayList fields=new ArrayList();
            fields.add(accountPIN);
            fields.add(confirmPIN);

            dynamicOperation.put("fields",fields);

            ArrayList arrayList=new ArrayList();
            arrayList.add(dynamicOperation);

            map.put("dynamicOperation",arrayList);
            return map;
        }

    }

    public static class Response extends BaseResponse{

        public LoginUserInfo userJson;//用户信息
    }
}
