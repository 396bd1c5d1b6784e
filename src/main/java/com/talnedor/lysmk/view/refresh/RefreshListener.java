/*
 * Base class with empty refresh and load-more callbacks; callers override what they need.
 */
package com.talnedor.lysmk.view.refresh;

public class RefreshListener {

	/**
	 * 下拉刷新
	 */
	public void onRefresh(){

	}
	
	/**
	 * 上拉加载
	 */
	public void onLoadMore(){
		
	}
}
