/*
 * Static helpers that change a view's visibility, relative margins, relative padding and text
 * appearance.
 */
package com.freshchat.consumer.sdk.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freshchat.consumer.sdk.util.ThemeUtils;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE also frees the view's space in layout, so the views around it move.
        view.setVisibility(View.GONE);
    }

    public static void applyMargins(Context context, View view, int start, int end) {
        // The view's layout params must be MarginLayoutParams, or this cast fails.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Start and end margins follow layout direction, so they swap sides in right-to-left
        // layouts.
        params.setMarginStart(start);
        params.setMarginEnd(end);
        // Setting the params again makes the view lay itself out with the new margins.
        view.setLayoutParams(params);
    }

    public static void applyPadding(Context context, View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * Applies the text appearance that the theme attribute names; an unset attribute changes nothing.
     */
    public static void applyTextStyle(Context context, TextView textView, int styleAttr) {
        final int styleResId = ThemeUtils.resolveThemeResId(context, styleAttr);
        // Zero means the theme attribute did not resolve.
        if (styleResId != 0) {
            textView.setTextAppearance(styleResId);
        }
    }
}
