package com.selnodor.lib.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.selnodor.lib.lib.SidhelpApplication;

import java.io.File;

/**
 * The app's single Volley request queue, built on first use with the application context.
 */
public class VolleySingleton {

    // Requests that need more time than Volley's 2.5 s default get this timeout and one retry.
    private static final int TIMEOUT_MS = 30000;
    private static final int MAX_RETRIES = 1;
    private static final String CACHE_DIR = "volley";

    private static VolleySingleton instance = null;
    private RequestQueue requestQueue;

    private VolleySingleton() {
    }

    /**
     * The single instance, created on the first call.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null)
            instance = new VolleySingleton();

        return instance;
    }

    /**
     * Built as Volley.newRequestQueue does on current devices (disk cache in the app's cache
     * folder, HTTP through HttpURLConnection). That helper is not called because its old-device
     * branch needs the Apache HTTP client classes, which a JVM (Robolectric) run lacks.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context context = SidhelpApplication.getAppContext();
            File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }

        return requestQueue;
    }

    /**
     * Queues the request on the shared queue.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * A new policy on each call, since a retry policy keeps per-request state.
     */
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
