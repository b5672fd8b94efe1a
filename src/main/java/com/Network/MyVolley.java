/*
 * Lazily builds one shared Volley request queue whose HTTP stack rewrites each request URL through
 * ServerURLs.resolve, then adds requests to it.
 */
package com.Network;

import android.content.Context;

import com.ServerURLs;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, kept on the application context.
 */
public class MyVolley {
    private static MyVolley instance;
    private final RequestQueue requestQueue;

    private MyVolley(Context context) {
        // The application context keeps the long-lived queue from holding an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(ServerURLs::resolve));
    }

    /**
     * Synchronized so concurrent first calls build only one queue; the context of later calls is
     * ignored.
     */
    public static synchronized MyVolley getInstance(Context context) {
        if (instance == null) {
            instance = new MyVolley(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
