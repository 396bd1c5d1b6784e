/*
 * Base class for requests that send a JSON text body and leave parsing of the reply into T to a
 * subclass. One listener object serves as both success and error listener. The body is sent as
 * UTF-8 bytes with a matching Content-Type.
 */
package com.talnedor.lysmk.net.volley.toolbox;

import com.talnedor.lysmk.net.volley.NetworkResponse;
import com.talnedor.lysmk.net.volley.Request;
import com.talnedor.lysmk.net.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body is a JSON text. The listener takes both the parsed reply and the error.
 */
public abstract class JsonRequest<T> extends Request<T> {

    protected static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Response.Listener<T> mListener;
    private final String mRequestBody;

    /**
     * The bound on L requires one object implementing both interfaces. The same object goes to
     * super as the error listener and is kept as mListener for successes.
     */
    public <L extends Response.Listener<T> & Response.ErrorListener> JsonRequest(int method, String url,
            String requestBody, L listener) {
        super(method, url, listener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener means successful replies are dropped quietly.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body gives null, so no body bytes are produced.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }
}
