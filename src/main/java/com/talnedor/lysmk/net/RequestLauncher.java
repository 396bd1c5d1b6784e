/*
 * Keeps one process-wide Volley request queue and a lazily created singleton that starts requests
 * on it. getInstance creates the singleton and builds the queue from the application context on
 * first use. So getInstance must run before any request is started, or startHttpRequest meets a
 * null queue. doGet and doPost set the method and then share startRequest. startHttpRequest
 * silently drops URLs that RequestNeedSessionFilter marks while no session id is known, which
 * means no listener callback fires for them. cancelByTag marks a tag and cancels every queued
 * request carrying it. free clears both statics, so the next getInstance builds them again.
 */
package com.talnedor.lysmk.net;

import android.content.Context;
import android.text.TextUtils;

import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.net.volley.RequestQueue;
import com.talnedor.lysmk.net.volley.toolbox.Volley;

public class RequestLauncher {

    /**
     * Static and shared by every instance; getInstance creates it, free clears it.
     */
    private static RequestQueue requestQueue;

    private static class RequestLauncherHolder {
        private static RequestLauncher instance = new RequestLauncher();
    }

    /**
     * Double-checked creation guarded by the instance's monitor; it uses the application context
     * so the queue does not hold an Activity.
     */
    private void Initialization(Context context) {
        if (requestQueue == null) {
            synchronized (this) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
    }

    public static void cancelByTag(RequestTag tag) {
        // A tag that is already cancelled is skipped, so repeated calls do nothing.
        if(tag == null || tag.isCanceled()) {
            return;
        }
        tag.cancel();
        // The tag is marked even when no queue exists yet.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public static void free() {
        requestQueue = null;
        RequestLauncherHolder.instance = null;
    }

    /**
     * Synchronized so that after free() only one new launcher is created.
     */
    private static synchronized RequestLauncher holderInstance() {
        if (RequestLauncherHolder.instance == null) {
            RequestLauncherHolder.instance = new RequestLauncher();
        }
        return RequestLauncherHolder.instance;
    }

    @Deprecated
    public static RequestLauncher getInstance(Context context) {
        RequestLauncher requestLauncher = holderInstance();
        requestLauncher.Initialization(context.getApplicationContext());
        return requestLauncher;
    }

    public static RequestLauncher getInstance() {
        RequestLauncher requestLauncher = holderInstance();
        requestLauncher.Initialization(MyApp.getAppContext());
        return requestLauncher;
    }

    private void startHttpRequest(BaseRequest<?> request) {
        // Dropped requests get neither onStart nor any listener callback.
        if (RequestNeedSessionFilter.filter(request.getUrl()) &&
                TextUtils.isEmpty(BaseRequest.getX_Session_ID())) {
            return;
        }
        // onStart runs before the request is queued.
        request.onStart();
        requestQueue.add(request);
    }

    public void doGet(BaseRequest<?> request) {
        if (request != null) {
            // Method 0 is GET, and 1 in doPost is POST; the value set here replaces whatever the
            // request was built with.
            request.setMethod(0);
            startRequest(request);
        }
    }

    public void doLoadingGet(LoadingRequest<?> loadingRequest) {
        if (loadingRequest != null) {
            doGet(loadingRequest);
        }
    }

    public void doLoadingPost(LoadingRequest<?> loadingRequest) {
        if (loadingRequest != null) {
            doPost(loadingRequest);
        }
    }

    /**
     * Starts the request with whatever method it already carries.
     */
    public void doLoadingRequest(LoadingRequest<?> loadingRequest) {
        if (loadingRequest != null) {
            startRequest(loadingRequest);
        }
    }

    public void doPost(BaseRequest<?> request) {
        request.setMethod(1);
        startRequest(request);
    }

    public void startRequest(BaseRequest<?> request) {
        if (request != null) {
            startHttpRequest(request);
        }
    }
}
