/*
 * Base callback for SDK requests. Subclasses implement onExecuted, which gets either a response
 * object or an exception. onRefused and onShutDown turn a refusal or a dismissed loading task into
 * an onExecuted(null, exception) call. The shutdown path needs SdkManager to be initialized and
 * reads the transaction's error codes from LoadingConfig.
 */
package com.symetor.sdk;

import android.text.TextUtils;

import com.symetor.sdk.core.AppUtils;
import com.symetor.sdk.core.RefusedException;
import com.symetor.sdk.core.RejectedException;
import com.symetor.sdk.core.BaseTransactionRequest;
import com.symetor.sdk.core.LoadingConfig;
import com.symetor.sdk.core.LogUtil;
import com.symetor.sdk.core.LoadingTask;
import com.symetor.sdk.core.RefusalPolicy;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class ResultListener<T> {
	protected boolean showUi = true;
	/**
	 * Defaults to false, so onShutDown returns at once unless a subclass sets it.
	 */
	protected boolean callBackConnException = false;

	public abstract void onExecuted(T responseObject, Exception ex);

	public boolean isShowUi() {
		return this.showUi;
	}

	public void setShowUi(boolean showUi) {
		this.showUi = showUi;
	}

	/**
	 * A RefusedException reaches onExecuted only when RefusalPolicy.notifyRefused is set, and a
	 * RejectedException only when RefusalPolicy is not silenced; any other SdkException is only
	 * logged.
	 */
	public void onRefused(SdkException ex) {
		LogUtil.error(String.format("=========================onRefused===================="+"%s%s", ex.getCode(), ex.getMessage()));
		if(ex instanceof RefusedException) {
			if(!RefusalPolicy.notifyRefused) {
				return;
			}
			else {
				this.onExecuted(null, ex);
			}
		}
		if(ex instanceof RejectedException) {
			if(RefusalPolicy.isSilenced()) {
				return;
			}
			else {
				this.onExecuted(null, ex);
			}
		}
	}

	public void onShutDown(BaseTransactionRequest request, LoadingTask task) {
		if (!this.callBackConnException) {
			return;
		}
		LogUtil.error("=========================onShutDown====================");
		String txCode = LoadingConfig.getInstance().getTxCode(request);
		String dismissErrorCode = LoadingConfig.getInstance().getLoadingDismissErrCode(txCode);
		String message = "服务或网络繁忙，请稍后再试。如有疑问，请拨打555-0100咨询客服。";
		// getApplication throws IllegalStateException if SdkManager.initialize has not run.
		if (!AppUtils.isNetworkAvailable(SdkManager.getInstance().getApplication())) {
			if (!AppUtils.isNetworkConnected(SdkManager.getInstance().getApplication())) {
				message = "服务或网络繁忙，请稍后再试。如有疑问，请拨打555-0100咨询客服！";
			}
		}

		SdkException exception = new SdkException(dismissErrorCode, message, new ConnectTimeoutException());
		exception.setErrorType(SdkException.ErrorType.CONNECTION_TIMEOUT);
		String shutErrorCode = LoadingConfig.getInstance().getTxCode(request);
		// Joins the transaction code and dismiss code, e.g. T01 and E9 give T01.E9, or just T01
		// when no dismiss code is configured; with no transaction code the full code stays unset.
		if (!TextUtils.isEmpty(shutErrorCode)) {
			exception.setFullCode(!TextUtils.isEmpty(dismissErrorCode) ? String.format("%s.%s", shutErrorCode, dismissErrorCode) : shutErrorCode);
		}

		this.onExecuted(null, exception);
	}
}
