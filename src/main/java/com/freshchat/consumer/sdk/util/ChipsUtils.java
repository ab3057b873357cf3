/*
 * Keeps one boolean, whether the reply chips accept several answers, in a private
 * SharedPreferences file. setMultiSelect stores it with apply, which updates memory at once and
 * writes to disk in the background. isMultiSelect reads it back and gives false before any write.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the reply chips on screen take one answer or several.
 */
public final class ChipsUtils {
    private static final String PREFS = "freshchat_chips";
    private static final String KEY_MULTI_SELECT = "multi_select";

    private ChipsUtils() {
    }

    public static void setMultiSelect(Context context, boolean multiSelect) {
        prefs(context).edit().putBoolean(KEY_MULTI_SELECT, multiSelect).apply();
    }

    public static boolean isMultiSelect(Context context) {
        return prefs(context).getBoolean(KEY_MULTI_SELECT, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
