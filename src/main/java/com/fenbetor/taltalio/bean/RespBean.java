package com.fenbetor.taltalio.bean;

/**
 * 支付结果：9000 成功，8000 处理中，6001 取消，其余为失败
 */
public class RespBean {
	private int errCode;
	private String message;
	private String method;
	private boolean success;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		return "RespBean{errCode=" + errCode + ", message=" + message + ", method=" + method + ", success=" + success + "}";
	}
}
