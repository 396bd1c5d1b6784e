/*
 * Routes LoadingView's show and dismiss calls to the shared OpenDialogManager loading dialog,
 * which is shown against the Context passed to the constructor.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Context;

import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.opensdk.manager.OpenDialogManager;

final class DialogLoadingCallback implements LoadingView {

	final Context context;

	DialogLoadingCallback(Context context) {
		this.context = context;
	}

	@Override
	public void dismissLoading() {
		OpenDialogManager.getInstance().cancelLoading();
	}

	@Override
	public void showLoading() {
		OpenDialogManager.getInstance().showLoading(context);
	}
}
