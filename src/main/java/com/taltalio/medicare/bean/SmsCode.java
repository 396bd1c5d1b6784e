package com.taltalio.medicare.bean;

/**
 * 短信发送结果
 */
public class SmsCode {
    /**
     * Only the text of the send reply is mapped; no success flag is kept here.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
