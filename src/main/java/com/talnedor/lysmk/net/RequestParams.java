/*
 * Describes one request: its URL, its method (1 by default) and the response class; these stay out
 * of the serialized body.
 */
package com.talnedor.lysmk.net;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class RequestParams {

	@JSONField(serialize = false)
	public abstract String getUrl();

	@JSONField(serialize = false)
	public int getMethod() {
		return 1;
	}

	@JSONField(serialize = false)
	public abstract Class<? extends BaseResponse> getConvertClass();
}
