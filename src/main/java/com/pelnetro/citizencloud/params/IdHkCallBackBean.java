/*
 * Carries one record of uploaded card and face images, each both as a stored name and as a URL,
 * plus the card number and type, a numeric status with its display text, application and decision
 * times, the deciding operator, a contact phone and a free-text reason. Every member is a getter
 * or setter over a private field, with no checks and no derived values, so paired fields such as a
 * code and its label never update each other. The class extends no other class and does not
 * implement Serializable.
 */
package com.pelnetro.citizencloud.params;

/**
 * <p>
 * 港澳台 人脸信息bean
 * </p>
 */
public class IdHkCallBackBean {

    /**用户ID*/
    private String userId;
    /**人脸id*/
    private String authId;
    /**证件正面照*/
    private String cardFrontPic;
    /**证件背面照*/
    private String cardBackPic;
    /**人脸正面照*/
    private String facePic;
    /**证件号*/
    private String cardId;
    /**审核状态*/
    private int status;
    /**
     * A free-text field stored next to the status; nothing in this class requires it to be set, or
     * empty, for any particular status value.
     */
    private String reason;
    /**姓名*/
    private String realName;
    /**证件对应的数字*/
    private int cardType;
    /**证件类型*/
    private String cardTypeCn;
    /**手持证件照*/
    private String handleFileName;
    /**昵称*/
    private String nickName;
    /**证件正面照地址*/
    private String cardFrontPicUrl;
    /**证件背面照地址*/
    private String cardBackPicUrl;
    /**申请时间*/
    private String applyTimeStr;
    /**审批时间*/
    private String dealTimeStr;
    /**审批人id*/
    private String dealOperatorId;
    /**审批人名字*/
    private String dealOperatorName;
    /**图片列表*/
    private String listPicUrl;
    /**状态名称*/
    private String statusCn;
    /**联系号码*/
    private String phone;

    /**
     * Times are kept as ready-made strings, not Date objects, so this class does no parsing or
     * formatting, and any ordering by time must first parse these strings in whatever format the
     * writer used.
     */
    public String getApplyTimeStr() {
        return applyTimeStr;
    }

    public String getAuthId() {
        return authId;
    }

    public String getCardBackPic() {
        return cardBackPic;
    }

    public String getCardBackPicUrl() {
        return cardBackPicUrl;
    }

    public String getCardFrontPic() {
        return cardFrontPic;
    }

    /**
     * Picture names and picture URLs are separate fields; setting cardFrontPic does not fill
     * cardFrontPicUrl, so both must be set by the caller.
     */
    public String getCardFrontPicUrl() {
        return cardFrontPicUrl;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * Returns 0 when no card type was ever set, since an int cannot be null; cardTypeCn is a
     * separate string and is not derived from this number.
     */
    public int getCardType() {
        return cardType;
    }

    public String getCardTypeCn() {
        return cardTypeCn;
    }

    public String getDealOperatorId() {
        return dealOperatorId;
    }

    public String getDealOperatorName() {
        return dealOperatorName;
    }

    public String getDealTimeStr() {
        return dealTimeStr;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getHandleFileName() {
        return handleFileName;
    }

    /**
     * A list of pictures is held in one String, so any splitting into individual URLs is left to
     * the reader of this field.
     */
    public String getListPicUrl() {
        return listPicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns 0 until setStatus is called; statusCn is set independently, so a changed status
     * keeps its old display text unless setStatusCn is also called.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplyTimeStr(String applyTimeStr) {
        this.applyTimeStr = applyTimeStr;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCardBackPic(String cardBackPic) {
        this.cardBackPic = cardBackPic;
    }

    public void setCardBackPicUrl(String cardBackPicUrl) {
        this.cardBackPicUrl = cardBackPicUrl;
    }

    public void setCardFrontPic(String cardFrontPic) {
        this.cardFrontPic = cardFrontPic;
    }

    public void setCardFrontPicUrl(String cardFrontPicUrl) {
        this.cardFrontPicUrl = cardFrontPicUrl;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeCn(String cardTypeCn) {
        this.cardTypeCn = cardTypeCn;
    }

    public void setDealOperatorId(String dealOperatorId) {
        this.dealOperatorId = dealOperatorId;
    }

    public void setDealOperatorName(String dealOperatorName) {
        this.dealOperatorName = dealOperatorName;
    }

    public void setDealTimeStr(String dealTimeStr) {
        this.dealTimeStr = dealTimeStr;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public void setHandleFileName(String handleFileName) {
        this.handleFileName = handleFileName;
    }

    public void setListPicUrl(String listPicUrl) {
        this.listPicUrl = listPicUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusCn(String statusCn) {
        this.statusCn = statusCn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
