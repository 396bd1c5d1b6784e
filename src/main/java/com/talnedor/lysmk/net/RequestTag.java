/*
 * Cancellation flag that can be set once and is never cleared.
 */
package com.talnedor.lysmk.net;

public class RequestTag {
	private boolean isCanceled;

	public void cancel() {
		this.isCanceled = true;
	}

	public boolean isCanceled(){
		return isCanceled;
	}
}
