/*
 * Logs an exception at error level under one fixed tag, with its stack trace.
 */
package com.freshchat.consumer.sdk.util;

import android.util.Log;

public final class ErrorLogger {
    private static final String TAG = "FRESHCHAT";

    private ErrorLogger() {
    }

    public static void logError(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
