/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.ConsultSource (customer-service chat, not served):
 * where a chat was opened from, and the greeting shown in it.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public String sourceUrl;
    public String sourceTitle;
    public String custom;
    public String prompt;
    public String VIPStaffAvatarUrl;
    public String vipStaffName;
    public String vipStaffWelcomeMsg;

    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
