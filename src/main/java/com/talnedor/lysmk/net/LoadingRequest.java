package com.talnedor.lysmk.net;

import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.net.volley.VolleyError;

/**
 * 带加载框的网络请求
 * <p>
 * Shows the caller's loading view when the request starts and hides it before the reply or the
 * error reaches the listener.
 */
public class LoadingRequest<T extends BaseResponse> extends NetWorkRequest<T> {

    private final LoadingView loadingView;
    private final boolean showLoading;

    public LoadingRequest(RequestParams params, LoadingView loadingView, RequestTag tag,
                          RequestListener<T> listener) {
        this(params, loadingView, true, tag, listener);
    }

    /**
     * @param showLoading false sends the request without showing the loading view
     */
    public LoadingRequest(RequestParams params, LoadingView loadingView, boolean showLoading,
                          RequestTag tag, RequestListener<T> listener) {
        super(params, tag, listener);
        this.loadingView = loadingView;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLoading && loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    protected void deliverResponse(T response) {
        dismiss();
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismiss();
        super.deliverError(error);
    }

    private void dismiss() {
        if (showLoading && loadingView != null) {
            loadingView.dismissLoading();
        }
    }
}
