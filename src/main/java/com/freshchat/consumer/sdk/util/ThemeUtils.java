package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The id the theme attribute points to, or 0 when the theme does not set it. Without resolving
     * references the id is the reference itself, kept in TypedValue.data.
     */
    public static int resolveThemeResource(Context context, int attr, boolean resolveRefs) {
        final TypedValue typedValue = new TypedValue();
        // A theme without the attribute gives 0, which resolveThemeDrawable turns into no
        // drawable.
        if (!context.getTheme().resolveAttribute(attr, typedValue, resolveRefs)) {
            return 0;
        }
        return resolveRefs ? typedValue.resourceId : typedValue.data;
    }

    public static int resolveThemeResId(Context context, int attr) {
        return resolveThemeResource(context, attr, true);
    }

    public static Drawable resolveThemeDrawable(Context context, int resId) {
        // 0 is never a valid resource id, so it means no drawable.
        return resId == 0 ? null : context.getDrawable(resId);
    }

    public static int resolveDimenPixelSize(Context context, int dimenRes) {
        // Rounded to whole pixels. A non-zero size never rounds down to 0.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
