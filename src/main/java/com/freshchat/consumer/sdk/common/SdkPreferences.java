/*
 * Wrapper over a private shared-preferences file, read and written through each instance.
 */
package com.freshchat.consumer.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    private static final String PREFS = "freshchat_sdk_preferences";
    private static final String KEY_PARTICIPANT_PICS_ENABLED = "participant_pics_enabled";
    private final SharedPreferences preferences;

    private SdkPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The values live in the context's shared preferences, so every instance sees the same ones.
     */
    public static SdkPreferences getInstance(Context context) {
        // A new wrapper on every call.
        return new SdkPreferences(context);
    }

    public boolean isParticipantPicsEnabled() {
        // False until the flag has been stored.
        return preferences.getBoolean(KEY_PARTICIPANT_PICS_ENABLED, false);
    }

    public void setParticipantPicsEnabled(boolean enabled) {
        // apply makes the value visible in memory at once and writes it to disk in the background.
        preferences.edit().putBoolean(KEY_PARTICIPANT_PICS_ENABLED, enabled).apply();
    }
}
