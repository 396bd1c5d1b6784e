/*
 * Turns a raw response into a typed result. It takes the "encryptjson" ciphertext and decrypts it,
 * falling back to the raw body when decryption yields nothing. It then lets the request store
 * MTTC, turns failure flags into exceptions, and finally delegates to parseResult.
 */
package com.symetor.sdk.transaction;

import android.text.TextUtils;

import com.symetor.sdk.SdkException;
import com.symetor.sdk.SdkManager;
import com.symetor.sdk.core.BaseTransactionResponse;
import com.symetor.sdk.core.BusinessException;
import com.symetor.sdk.core.Logger;
import com.symetor.sdk.core.q.MbsResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OutreachResponse extends BaseTransactionResponse {

	private static final String TAG = OutreachResponse.class.getSimpleName();

	/**
	 * mRequest must be an OutreachRequest because of the cast below. If the body is not JSON or
	 * has no "encryptjson", the raw body itself goes to decrypt, and an exception there becomes an
	 * SdkException.
	 */
	@Override
	public  <T> T parseNormal(MbsResult mbsResponse) throws SdkException {


		String respContent = mbsResponse.getStrContent();

		//网银支持加密，解析时需解密
		//附降级成功的明文返回
		try {
			JSONObject respObj = new JSONObject(respContent);
			respContent = respObj.getString("encryptjson");
		} catch (JSONException e) {
			Logger.error(TAG, "获取响应密文失败", e);
		}
		Logger.info(TAG, "报文密文:["+respContent+"]");
		if( respContent!= null && respContent.length() > 0){
			try {
				respContent = SdkManager.getInstance().getSafeLib().decrypt(respContent);

				// 明文含会话信息，只记录长度
				Logger.info(TAG, "报文明文长度:["+(respContent == null ? 0 : respContent.length())+"]");
			} catch (Exception e) {
				throw new SdkException("报文解密失败", e);
			}
			// An empty decryption result falls back to the raw body, so plaintext responses still
			// reach the checks below.
			if (TextUtils.isEmpty(respContent)){
				//本地解密未成功
				Logger.info(TAG, "解密后报文明文为空，用原始报文.");
				respContent = mbsResponse.getStrContent();
			}
		}

		((OutreachRequest) mRequest).saveMTTC(respContent);

		/**
		 * 统一交易错误处理
		 */
		try {

			// SUCCESS counts as true when boolean true or the string Y, N or U, so {"SUCCESS":"N"}
			// passes. A SUCCESS_B key also counts as true. "status" replaces the result, and
			// STATUS "0" or "Y" in any case forces true.
			JSONObject headerJSON = new JSONObject(respContent);
			boolean success = false;
			if (headerJSON.has("SUCCESS")) {
				success = headerJSON.optBoolean("SUCCESS", false);
				String successStr = headerJSON.optString("SUCCESS", "");
				if(!TextUtils.isEmpty(successStr) &&
						("Y".equals(successStr) || "N".equals(successStr) || "U".equals(successStr))){
					success = true;
				}
			}

			if(headerJSON.has("SUCCESS_B")){
				success = true;
			}
			boolean status=success;
			if (headerJSON.has("status")) {
				status = headerJSON.optBoolean("status", false);

			}

			if(headerJSON.has("STATUS")){
				String statusStr = headerJSON.optString("STATUS", "");
				if(!TextUtils.isEmpty(statusStr) &&
						("0".equals(statusStr) || "Y".equals(statusStr.toUpperCase()))){
					status = true;
				}
			}

			//错误拦，支持显示指定交易类型所属交易的错误
			if(!status){
				String errCodeRaw = headerJSON.optString("ERRORCODE");
				String errMsgRaw = headerJSON.optString("ERRORMSG");
				StringBuilder errMsg = new StringBuilder();
				errMsg.append(errCodeRaw).append("\n");
				errMsg.append(errMsgRaw);

				//针对指定错误码抛出业务异常
				if ("0130Z1108006".equals(errCodeRaw) || "0130Z1108007".equals(errCodeRaw)) {
					throw new BusinessException("701", errMsg.toString(), null);
				} else if("0130Z1108912".equals(errCodeRaw)) {
					throw new BusinessException("702", errMsg.toString(), null);
				} else {
					String errCode = String.format("%s.%s", mTxcode, errCodeRaw);
					throw new SdkException(errCode,String.format("%s", errMsgRaw), null);
				}

			}

		} catch (SdkException e) {
			throw e;
		} catch (JSONException e) {
			// Content that is not JSON skips the status checks and still goes on to parseResult.
			Logger.error(TAG, "==========JSON解析异常 ，继续后续gson解析========", e);
		}

		/**
		 *  解析返回报文
		 */
		try {
			// Catching Throwable also turns Errors into an SdkException carrying the txcode.
			T obj = this.parseResult(respContent, mbsResponse.getExtraInfo());
			return obj;
		} catch(Throwable e) {
			// 为Throwable, 可以捕捉错误
			SdkException se = new SdkException(String.format("交易%s无法创建Response对象", !TextUtils.isEmpty(mTxcode)? mTxcode: ""));
			Logger.info(TAG, "==========创建Response对象失败========", e);
			se.setTxCode(mTxcode);
			throw se;
		}

	}


}
