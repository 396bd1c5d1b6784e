/*
 * Names a business workspace by its string value, with a mutable updated flag. Each enum constant
 * is a single instance, so the flag is shared process-wide.
 */
package com.talnedor.opensdk.cons;

/**
 * 存放不同业务模块的工作空间
 */
public enum DynamicResourceWorkspace {

	/**
	 * 存放模块A文件的工作空间
	 */
	SpaceA("bizspacea"),

	/**
	 * 存放模块B文件的工作空间
	 */
	SpaceB("bizspaceb");

	private final String value;

	private boolean mUpdated;

	private DynamicResourceWorkspace(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public boolean hasUpdated() {
		return mUpdated;
	}

	public void setUpdated(boolean updated) {
		mUpdated = updated;
	}
}
