// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK (not served): a JS-side failure reported to the JS exception adapter.
 */
public class WXJSExceptionInfo {
    private final String mInstanceId;
    private final String mBundleUrl;
    private final String mErrCode;
    private final String mFunction;
    private final String mException;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String function, String exception) {
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mFunction = function;
        mException = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId='" + mInstanceId + "', bundleUrl='" + mBundleUrl + "', errCode='" + mErrCode
                + "', function='" + mFunction + "', exception='" + mException + "'}";
    }
}
