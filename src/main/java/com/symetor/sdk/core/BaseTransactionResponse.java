package com.symetor.sdk.core;

import com.google.gson.Gson;
import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;

import java.util.Map;

/**
 * Base of the SDK's transaction replies: checks the exchange, then builds the reply object from
 * the server's JSON.
 */
public abstract class BaseTransactionResponse {
	protected transient BaseTransactionRequest mRequest;
	protected transient String mTxcode;

	public abstract <T> T parseNormal(q.MbsResult mbsResponse) throws SdkException;

	public <T> T parseResult(q.MbsResult mbsResponse, BaseTransactionRequest request, String txCode, ResultListener listener)
			throws SdkException {
		this.mRequest = request;
		this.mTxcode = txCode;
		if (mbsResponse == null || mbsResponse.getStatusCode() != 200) {
			SdkException e = new SdkException("服务或网络繁忙，请稍后再试。");
			e.setTxCode(txCode);
			throw e;
		}
		return parseNormal(mbsResponse);
	}

	/**
	 * Builds an object of this reply's class from the JSON text; the headers are not part of it.
	 */
	@SuppressWarnings("unchecked")
	public <T> T parseResult(String content, Map<String, String> extraInfo) {
		BaseTransactionResponse response = new Gson().fromJson(content, getClass());
		response.mRequest = mRequest;
		response.mTxcode = mTxcode;
		return (T) response;
	}
}
