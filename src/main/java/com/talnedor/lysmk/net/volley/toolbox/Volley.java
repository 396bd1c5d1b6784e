package com.talnedor.lysmk.net.volley.toolbox;

import android.content.Context;

import com.talnedor.lysmk.net.volley.RequestQueue;

public class Volley {

    /** Creates a started queue that sends its requests over HttpURLConnection. */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new BasicNetwork());
        queue.start();
        return queue;
    }
}
