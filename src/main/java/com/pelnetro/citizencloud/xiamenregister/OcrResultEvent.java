package com.pelnetro.citizencloud.xiamenregister;

/**
 * 芝麻认证从支付宝返回（ixmregister://zmcert/ocrresultr）后发出，身份步骤据此查询认证结果。
 */
public class OcrResultEvent {
}
