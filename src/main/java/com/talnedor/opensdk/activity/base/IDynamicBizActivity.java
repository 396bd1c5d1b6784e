/*
 * Contract for activities hosting a WebView page: view setup flags, event registration pairs,
 * loading-state view switching, error callbacks and title text.
 */
package com.talnedor.opensdk.activity.base;

import com.talnedor.opensdk.cons.DynamicWebviewLoadingState;

public interface IDynamicBizActivity {
	public void initView(boolean showTitleBar, boolean showReturnBtn,
			boolean showRefreshBtn);

	public void registerEvent();

	public void unRegisterEvent();

	/**
	 * 根据当前WebView加载状态，切换正在加载等对应的状态视图
	 */
	public void changedViewByLoadingState(DynamicWebviewLoadingState stateFlag);

	public void onPageReceiveError();

	public void onPageLoadException();

	/**
	 * 设置标题的文本内容
	 */
	public void setTitleText(String text);
}
