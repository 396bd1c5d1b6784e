/*
 * Runs requests on a fixed pool of daemon threads. add records the request in the current set and
 * hands it to the pool. dispatch performs the request and passes the result to the delivery. The
 * request calls finish once it is delivered or cancelled, which removes it from the set. start
 * must run before add, since the executor is only built there.
 */
package com.talnedor.lysmk.net.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each added request over the network on a worker thread, parses the reply there and hands
 * the result or the error to the delivery, which calls the request back on the main thread.
 */
public class RequestQueue {

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /** Requests added and not yet finished, so that they can be cancelled by tag. */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final Network mNetwork;
    private final ResponseDelivery mDelivery;
    private final int mThreadPoolSize;
    private ExecutorService mExecutor;

    public RequestQueue(Network network, int threadPoolSize, ResponseDelivery delivery) {
        mNetwork = network;
        mThreadPoolSize = threadPoolSize;
        mDelivery = delivery;
    }

    public RequestQueue(Network network) {
        this(network, DEFAULT_NETWORK_THREAD_POOL_SIZE,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public void start() {
        stop();
        // Calling start again shuts down the previous pool first. Daemon threads do not keep the
        // process alive.
        mExecutor = Executors.newFixedThreadPool(mThreadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "volley-network");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void stop() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // Throws NullPointerException if start has not run or stop has been called, because the
        // executor is then null.
        mExecutor.execute(() -> dispatch(request));
        return request;
    }

    /** Cancels every pending request whose tag is the given one. */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                // Tags are compared by identity, so an equal but distinct tag object cancels
                // nothing.
                if (request.getTag() == tag) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    private void dispatch(Request<?> request) {
        // Cancellation is checked only here and again at delivery, so a request cancelled
        // mid-flight still goes over the network.
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            Response<?> response = request.parseNetworkResponse(networkResponse);
            if (response.error != null) {
                mDelivery.postError(request, response.error);
            } else {
                mDelivery.postResponse(request, response);
            }
        } catch (VolleyError error) {
            mDelivery.postError(request, error);
        } catch (Exception e) {
            // Any other exception, such as the RuntimeException for a bad URL, is wrapped so the
            // listener still hears of it.
            mDelivery.postError(request, new VolleyError(e));
        }
    }
}
