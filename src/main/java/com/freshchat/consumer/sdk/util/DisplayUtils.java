/*
 * Reads the screen width in pixels and whether the layout direction is right-to-left from the
 * context's current resources, fresh on each call.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.view.View;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
