package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable bank card bean. Its fields are parceled in a fixed order.
 */
public class MyBankCardItemBean implements Parcelable{
	private int cardStatus;
    private int cardType;
    private String bankName;
    private String cardNumber;
    private String bankCode;
    private String bankLogo;
    private String cardHolder;
    private String cardColor;
    private String cardBackground;
    private String brief;
    private String expireDate;
    private String dailyLimit;
    private String bindTime;
    /**
     * Public fields, so they can be set directly. mobile has a getter but no setter.
     */
    public String mobile;
    public String cardImage;
    private String bankCardId;
    private String bankDesc;
    private String remark;
    private String sortIndex;
    private int maxAmount;
    private String signature;
    private String status;
    private String bankFullName;
    private String cardNote;
    private String bankAddress;
    private String cardLevel;
    private String cardOwnerId;
    
    /**
     * Android looks up this exact static field name when unparceling.
     */
    public static final Creator<MyBankCardItemBean> CREATOR = new MyBankCardItemBeanCreator();


	/**
	 * @param maxAmount the maxAmount to set
	 */
	public void setMaxAmount(int maxAmount) {
		this.maxAmount = maxAmount;
	}

	/**
	 * @return the cardNumber
	 */
	public String getCardNumber() {
		// Never returns null. An unset card number comes back as "", unlike the other getters.
		return cardNumber==null?"":cardNumber;
	}

	/**
	 * @param cardStatus the cardStatus to set
	 */
	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	/**
	 * @return the bankCardId
	 */
	public String getBankCardId() {
		return bankCardId;
	}

	/**
	 * @param bankCardId the bankCardId to set
	 */
	public void setBankCardId(String bankCardId) {
		this.bankCardId = bankCardId;
	}

	/**
	 * @return the cardBackground
	 */
	public String getCardBackground() {
		return cardBackground;
	}

	/**
	 * @return the cardColor
	 */
	public String getCardColor() {
		return cardColor;
	}

	/**
	 * @return the dailyLimit
	 */
	public String getDailyLimit() {
		return dailyLimit;
	}

	/**
	 * @param dailyLimit the dailyLimit to set
	 */
	public void setDailyLimit(String dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	/**
	 * @return the bankCode
	 */
	public String getBankCode() {
		return bankCode;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param cardNote the cardNote to set
	 */
	public void setCardNote(String cardNote) {
		this.cardNote = cardNote;
	}

	/**
	 * @return the cardNote
	 */
	public String getCardNote() {
		return cardNote;
	}

	/**
	 * @param bankAddress the bankAddress to set
	 */
	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	/**
	 * @return the cardType
	 */
	public int getCardType() {
		return cardType;
	}

	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	/**
	 * @return the bankAddress
	 */
	public String getBankAddress() {
		return bankAddress;
	}

	/**
	 * @param bankFullName the bankFullName to set
	 */
	public void setBankFullName(String bankFullName) {
		this.bankFullName = bankFullName;
	}

	/**
	 * @return the cardOwnerId
	 */
	public String getCardOwnerId() {
		return cardOwnerId;
	}

	/**
	 * @return the bankDesc
	 */
	public String getBankDesc() {
		return bankDesc;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the bankFullName
	 */
	public String getBankFullName() {
		return bankFullName;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor's read order field by field. Ints and strings
	 * are interleaved, so a mismatch reads the wrong types silently. A new field must go at the
	 * same position in both.
	 */
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags)
	{
		dest.writeInt(cardStatus);
		dest.writeInt(cardType);
		dest.writeString(bankName);
		dest.writeString(cardNumber);
		dest.writeString(bankCode);
		dest.writeString(bankLogo);
		dest.writeString(this.cardHolder);
		dest.writeString(cardColor);
		dest.writeString(cardBackground);
		dest.writeString(brief);
		dest.writeString(expireDate);
		dest.writeString(dailyLimit);
		dest.writeString(bindTime);
		dest.writeString(mobile);
		dest.writeString(cardImage);
		dest.writeString(bankCardId);
		dest.writeString(bankDesc);
		dest.writeString(remark);
		dest.writeString(sortIndex);
		// maxAmount is the only int after the first two. It sits between sortIndex and signature
		// on both sides.
		dest.writeInt(maxAmount);
		dest.writeString(signature);
		dest.writeString(status);
		dest.writeString(bankFullName);
		dest.writeString(cardNote);
		dest.writeString(bankAddress);
		dest.writeString(cardLevel);
		dest.writeString(cardOwnerId);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	protected MyBankCardItemBean(Parcel in)
	{
		this.cardStatus = in.readInt();
		this.cardType = in.readInt();
		this.bankName = in.readString();
		this.cardNumber = in.readString();
		this.bankCode = in.readString();
		this.bankLogo = in.readString();
		this.cardHolder = in.readString();
		this.cardColor = in.readString();
		this.cardBackground = in.readString();
		this.brief = in.readString();
		this.expireDate = in.readString();
		this.dailyLimit = in.readString();
		this.bindTime = in.readString();
		this.mobile = in.readString();
		this.cardImage = in.readString();
		this.bankCardId = in.readString();
		this.bankDesc = in.readString();
		this.remark = in.readString();
		this.sortIndex = in.readString();
		this.maxAmount = in.readInt();
		this.signature = in.readString();
		this.status = in.readString();
		this.bankFullName = in.readString();
		this.cardNote = in.readString();
		this.bankAddress = in.readString();
		this.cardLevel = in.readString();
		this.cardOwnerId = in.readString();
	}

	/**
	 * @return the bankLogo
	 */
	public String getBankLogo() {
		return bankLogo;
	}

	/**
	 * @param bankLogo the bankLogo to set
	 */
	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	/**
	 * @param cardNumber the cardNumber to set
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Leaves every string null and every int 0.
	 */
	public MyBankCardItemBean()
	{
	}

	/**
	 * @return the bindTime
	 */
	public String getBindTime() {
		return bindTime;
	}

	/**
	 * @param bindTime the bindTime to set
	 */
	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}


	/**
	 * @param cardBackground the cardBackground to set
	 */
	public void setCardBackground(String cardBackground) {
		this.cardBackground = cardBackground;
	}

	/**
	 * @param cardColor the cardColor to set
	 */
	public void setCardColor(String cardColor) {
		this.cardColor = cardColor;
	}

	/**
	 * @return the cardHolder
	 */
	public String getCardHolder() {
		return cardHolder;
	}

	/**
	 * @param cardHolder the cardHolder to set
	 */
	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	/**
	 * @param bankCode the bankCode to set
	 */
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * @param cardImage the cardImage to set
	 */
	public void setCardImage(String cardImage) {
		this.cardImage = cardImage;
	}

	/**
	 * @return the cardImage
	 */
	public String getCardImage() {
		return cardImage;
	}

	/**
	 * @param sortIndex the sortIndex to set
	 */
	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * @return the sortIndex
	 */
	public String getSortIndex() {
		return sortIndex;
	}

	/**
	 * @param expireDate the expireDate to set
	 */
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * @return the expireDate
	 */
	public String getExpireDate() {
		return expireDate;
	}

	/**
	 * @param cardLevel the cardLevel to set
	 */
	public void setCardLevel(String cardLevel) {
		this.cardLevel = cardLevel;
	}

	/**
	 * @return the maxAmount
	 */
	public int getMaxAmount() {
		return maxAmount;
	}

	/**
	 * @return the cardLevel
	 */
	public String getCardLevel() {
		return cardLevel;
	}

	/**
	 * @param cardOwnerId the cardOwnerId to set
	 */
	public void setCardOwnerId(String cardOwnerId) {
		this.cardOwnerId = cardOwnerId;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param brief the brief to set
	 */
	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * @return the cardStatus
	 */
	public int getCardStatus() {
		return cardStatus;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
