/*
 * Tracks in-flight requests that show loading UI and resolves per-transaction loading settings. A
 * request carries its transaction code in a public TXCODE field, which is read by reflection.
 * addTask and removeTask keep two static lists in step so that a task and its request share an
 * index, and lookups such as findLatestRequest scan the request list by code. Each settings getter
 * reloads the loading_group_list.json asset if it is not loaded yet. It then takes the value from
 * the first non-default group whose txcodes string contains the code, and falls back to the
 * default values when the code is empty or the group has no value.
 */
package com.symetor.sdk.core;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LoadingConfig {
	private static LoadingConfig loadingConfig = null;
	/**
	 * Parallel to mLoading_Requests: element i of each list comes from the same addTask call.
	 */
	private static List<LoadingTask> mLoading_Tasks = null;
	private static List<BaseTransactionRequest> mLoading_Requests = null;
	private static String mShutDown_Requests;
	private static JSONObject mLoading_Group_List = null;
	static boolean mShow_Count_Down = false;
	static int mDelay_Show_Count_Down = 0;
	static int mRequest_Timeout = 0;
	static int mLoading_Dismiss_Time = 0;
	static String mRequest_Timeout_ErrCode;
	static String mLoading_Dismiss_ErrCode;
	static String mRequest_Timeout_ErrCode_Old;

	private LoadingConfig() {
	}

	public static synchronized LoadingConfig getInstance() {
		if (loadingConfig == null) {
			loadingConfig = new LoadingConfig();
			mLoading_Tasks = new ArrayList();
			mLoading_Requests = new ArrayList();
			try {
				mShutDown_Requests = AppUtils.readText(AppUtils.openAsset("shutdown_request.txt"), null);
			} catch (Exception e) {
				LogUtil.error("shutdown_request load failed");
			}

			loadGroupList();
		}
		return loadingConfig;
	}

	/**
	 * Returns the request with the largest send time and keeps the first of equal ones, so send
	 * times 5, 9, 9 yield the first 9; returns null for an empty code or no match.
	 */
	public BaseTransactionRequest findLatestRequest(String txCode) {
		List<BaseTransactionRequest> requestList = getRequestsByTxCode(txCode);
		BaseTransactionRequest request = null;
		if (requestList != null && requestList.size() != 0) {
			for (BaseTransactionRequest item : requestList) {
				if (request != null && item.getSendTime() <= request.getSendTime()) {
					continue;
				}
				request = item;
			}
		}
		return request;
	}

	public boolean isShowCountDown(String txCode) {
		loadGroupList();
		if (TextUtils.isEmpty(txCode)) {
			return mShow_Count_Down;
		}
		String valueStr = getGroupValue(txCode, "show_count_down");
		// Boolean.valueOf gives true only for the text true in any letter case, so any other
		// non-empty group value means false.
		return TextUtils.isEmpty(valueStr) ? mShow_Count_Down : Boolean.valueOf(valueStr).booleanValue();
	}

	public int getDelayShowCountDown(String txCode) {
		loadGroupList();
		if (TextUtils.isEmpty(txCode)) {
			return mDelay_Show_Count_Down;
		} else {
			String valueStr = getGroupValue(txCode, "delay_show_count_down");
			// A non-numeric group value throws NumberFormatException to the caller.
			return TextUtils.isEmpty(valueStr) ? mDelay_Show_Count_Down : Integer.valueOf(valueStr).intValue();
		}
	}

	public int getRequestTimeout(String txCode) {
		loadGroupList();
		if (TextUtils.isEmpty(txCode)) {
			return mRequest_Timeout;
		} else {
			String valueStr = getGroupValue(txCode, "request_timeout");
			return TextUtils.isEmpty(valueStr) ? mRequest_Timeout : Integer.valueOf(valueStr).intValue();
		}
	}

	public int getLoadingDismissTime(String txCode) {
		loadGroupList();
		if (TextUtils.isEmpty(txCode)) {
			return mLoading_Dismiss_Time;
		} else {
			String valueStr = getGroupValue(txCode, "loading_dismiss_time");
			return TextUtils.isEmpty(valueStr) ? mLoading_Dismiss_Time : Integer.valueOf(valueStr).intValue();
		}
	}

	public String getRequestTimeoutErrCode(String txCode) {
		loadGroupList();
		if (TextUtils.isEmpty(txCode)) {
			return mRequest_Timeout_ErrCode;
		} else {
			String valueStr = getGroupValue(txCode, "request_timeout_errCode");
			return TextUtils.isEmpty(valueStr) ? mRequest_Timeout_ErrCode : valueStr;
		}
	}

	public String getLoadingDismissErrCode(String txCode) {
		loadGroupList();
		if (TextUtils.isEmpty(txCode)) {
			return mLoading_Dismiss_ErrCode;
		} else {
			String valueStr = getGroupValue(txCode, "loading_dismiss_errCode");
			return TextUtils.isEmpty(valueStr) ? mLoading_Dismiss_ErrCode : valueStr;
		}
	}

	/**
	 * Runs only while the list is null, so a failed read is retried on the next getter call. A
	 * missing default object throws after the list is assigned, which leaves the defaults at zero
	 * or null and stops further reloads. Absent default keys read as false, 0 or an empty string.
	 */
	private static void loadGroupList() {
		if (mLoading_Group_List == null || TextUtils.isEmpty(mLoading_Group_List.toString())) {
			try {
				mLoading_Group_List = new JSONObject(AppUtils.readText(AppUtils.openAsset("loading_group_list.json"), null));
				JSONObject defaultData = mLoading_Group_List.optJSONObject("default");
				mShow_Count_Down = defaultData.optBoolean("show_count_down");
				mDelay_Show_Count_Down = defaultData.optInt("delay_show_count_down");
				mRequest_Timeout = defaultData.optInt("request_timeout");
				mLoading_Dismiss_Time = defaultData.optInt("loading_dismiss_time");
				mRequest_Timeout_ErrCode = defaultData.optString("request_timeout_errCode");
				mLoading_Dismiss_ErrCode = defaultData.optString("loading_dismiss_errCode");
				mRequest_Timeout_ErrCode_Old = defaultData.optString("request_timeout_errCode_old");
			} catch (Exception e) {
				LogUtil.error("mLoading_Group_List load failed");
			}
		}

	}

	/**
	 * Requests that hide the UI or have no transaction code are not tracked.
	 */
	public void addTask(BaseTransactionRequest request, LoadingTask task) {
		if (!request.isShowUi()) {
			return;
		}

		String txCode = getTxCode(request);
		if (TextUtils.isEmpty(txCode)) {
			LogUtil.debug("=============txCode is null================");
			return;
		}


		mLoading_Tasks.add(task);
		mLoading_Requests.add(request);

		LogUtil.info("==================after add task====================" + mLoading_Tasks.toString());
		LogUtil.info("==================after add request====================" + mLoading_Requests.toString());
	}

	/**
	 * Removes the first occurrence of the task and the request at the same index, so the two lists
	 * stay aligned.
	 */
	public void removeTask(LoadingTask task) {
		int index = mLoading_Tasks.indexOf(task);
		if (-1 == index) {
			return;
		}
		mLoading_Tasks.remove(index);
		mLoading_Requests.remove(index);

		LogUtil.info("==================after remove task====================" + mLoading_Tasks.toString());
		LogUtil.info("==================after remove request====================" + mLoading_Requests.toString());
	}

	public List<BaseTransactionRequest> getRequestsByTxCode(String txCode) {
		if (TextUtils.isEmpty(txCode)) {
			return null;
		}

		List<BaseTransactionRequest> requestList = new ArrayList();
		for (BaseTransactionRequest request : mLoading_Requests) {
			if (!txCode.equals(getTxCode(request))) {
				continue;
			}

			requestList.add(request);
		}

		return requestList;
	}

	// reads the value of the request's public TXCODE field via reflection
	public String getTxCode(BaseTransactionRequest request) {
		// Returns an empty string when public fields exist but none is named TXCODE in any letter
		// case. Returns null when the class has no public fields or the field's value is null,
		// since that toString failure is swallowed. If several fields match, the last one wins.
		Field[] fieldList = request.getClass().getFields();
		if (fieldList != null && fieldList.length != 0) {
			String txCode = "";

			for (Field field : fieldList) {
				if ("TXCODE".equalsIgnoreCase(field.getName())) {
					field.setAccessible(true);
					txCode = null;

					try {
						txCode = field.get(request).toString();
					} catch (Exception ignored) {
					}
				}
			}

			return txCode;
		} else {
			return null;
		}
	}

	/**
	 * Scans group keys in keys() order and returns the key's value from the first group whose
	 * txcodes string contains txCode as a substring. A group with empty txcodes ends the scan with
	 * an empty string, and an empty string tells the caller to use the default.
	 */
	private String getGroupValue(String txCode, String key) {
		if (mLoading_Group_List != null) {
			Iterator keys = mLoading_Group_List.keys();

			while(keys.hasNext()) {
				String k = (String)keys.next();
				if (!k.equals("default")) {
					JSONObject innerObject = mLoading_Group_List.optJSONObject(k);
					String txCodes = innerObject.optString("txcodes");
					if (TextUtils.isEmpty(txCodes)) {
						return "";
					}

					if (txCodes.contains(txCode)) {
						return innerObject.optString(key);
					}
				}
			}
		}

		return "";
	}
}
