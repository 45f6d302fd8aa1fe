package com.selnodor.lib.extras;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The logging methods are static; the single instance is kept
 * by the application class.
 */
public class Logger {

    private static Logger instance = null;

    private Logger() {
    }

    /**
     * The single instance, created on the first call.
     */
    public static synchronized Logger getInstance() {
        if (instance == null)
            instance = new Logger();

        return instance;
    }

    /**
     * Logs an error with its cause.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Logs an information message.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
