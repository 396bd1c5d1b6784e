package com.taltalio.medicare.bean;

import com.google.gson.JsonElement;

/**
 * 医保平台接口的统一应答：respCode、respMsg，业务数据在param中
 */
public class XBaseResponse {
    /**
     * Public fields let NetRequest read respCode and keep param raw until it knows the target
     * type.
     */
    public String respCode;
    public String respMsg;
    public JsonElement param;
}
