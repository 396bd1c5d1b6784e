/*
 * Moves each result from the network thread to the main looper. postResponse and postError each
 * queue a Runnable on the Handler. deliver then checks for cancellation, calls the request back,
 * and finishes it so the queue drops it.
 */
package com.talnedor.lysmk.net.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers parsed replies and errors through a Handler, i.e. on the main thread. A request
 * cancelled before its turn comes gets nothing.
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Executor mResponsePoster;

    public ExecutorDelivery(final Handler handler) {
        mResponsePoster = handler::post;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // The request is marked delivered at once, on the worker thread, before the Runnable runs.
        // postError does not mark it.
        request.markDelivered();
        mResponsePoster.execute(() -> deliver(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        Response<?> response = Response.error(error);
        mResponsePoster.execute(() -> deliver(request, response, null));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Request<T> request, Response<?> response, Runnable runnable) {
        // A request cancelled after dispatch is still finished, so it leaves the queue's current
        // set.
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse(((Response<T>) response).result);
        } else {
            request.deliverError(response.error);
        }
        // A reply flagged intermediate leaves the request pending for a later delivery.
        if (!response.intermediate) {
            request.finish();
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
