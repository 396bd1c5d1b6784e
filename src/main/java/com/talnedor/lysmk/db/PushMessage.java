/*
 * Holds one push message record (read flag, user uid, params, time, type and alert text) as plain
 * fields with accessors. Extending LitePal's DataSupport lets LitePal save and query it.
 * Serializable lets the whole object be written out as one value.
 */
package com.talnedor.lysmk.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class PushMessage extends DataSupport implements Serializable {

	/**
	 * Boxed Boolean, so it starts null and getIsRead can return null; unboxing it straight into a
	 * boolean would throw.
	 */
	private Boolean isRead;

	private String userUid;

	private String params;

	private String time;

	private String type;
	
	private String alert;

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	/**
	 * Returns the row id that LitePal keeps for this object, not a field declared here.
	 */
	public long getId() {
		return getBaseObjId();
	}
	
	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

}
