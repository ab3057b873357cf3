package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.freshchat.consumer.sdk.R;

public final class AvatarDrawableProvider {

    private AvatarDrawableProvider() {
    }

    /**
     * The placeholder avatar, for a theme that names no avatar icon.
     */
    public static Drawable getDefaultAvatarDrawable(Context context) {
        // Context.getDrawable needs API 21 or later.
        return context.getDrawable(R.drawable.freshchat_ic_avatar_placeholder);
    }
}
