/*
 * Wraps android.util.Log behind one static switch: each method writes only while isDebug is true,
 * and the methods without a tag argument log under the tag "Meida".
 */
package com.obveren.meida.utils;

import android.util.Log;

/**
 * 日志: android.util.Log, written only while debug is on.
 */
public class LoggerUtils {

    private static final String TAG = "Meida";
    /**
     * Starts true, so messages are written until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
