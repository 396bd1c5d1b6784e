/*
 * Carries the values of one face-certification exchange as a plain bean: the person's identity
 * fields, the certification and business identifiers, the face mode and picture data, the outcome
 * flag with its reason, and a return URL. Every accessor reads or writes its field directly with
 * no checks, so null and empty strings pass through unchanged.
 */
package com.pelnetro.citizencloud.params;

public class ZhimaCertParams extends BaseParams {
	private static final long serialVersionUID = 1L;
	
	private String certifId;
	
	
	private String token;
	
	private String idCard;
	
	private String name;
	
	private String bizNo;

	/**
	 * A primitive field, so it reads false until setPassed is called and can never be null.
	 */
	private boolean passed;

	private String reason;


	/**
	 * A primitive field that reads 0 until setFaceAuthModeType is called. No value range is
	 * enforced here.
	 */
	private int faceAuthModeType;

	private String faceAuthPicture;

	private String metaInfo;

	private String returnUrl;
	/**
	 * 用户真实姓名
	 */
	private String userRealName;
	/**
	 * 人脸照片
	 */
	private String photo;

	public String getBizNo() {
		return bizNo;
	}

	public String getCertifId() {
		return certifId;
	}

	public int getFaceAuthModeType() {
		return faceAuthModeType;
	}

	public String getFaceAuthPicture() {
		return faceAuthPicture;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getMetaInfo() {
		return metaInfo;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getReason() {
		return reason;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getToken() {
		return token;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}

	public void setCertifId(String certifId) {
		this.certifId = certifId;
	}

	public void setFaceAuthModeType(int faceAuthModeType) {
		this.faceAuthModeType = faceAuthModeType;
	}

	public void setFaceAuthPicture(String faceAuthPicture) {
		this.faceAuthPicture = faceAuthPicture;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setMetaInfo(String metaInfo) {
		this.metaInfo = metaInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

}
