package com.freshchat.consumer.sdk;

import android.widget.ImageView;

/**
 * Loads images for the SDK. The app that embeds the SDK implements it and hands it to
 * ImageLoaderProvider; the SDK has no loader of its own.
 */
public interface FreshchatImageLoader {
    /**
     * Gets each image request with the target ImageView; the request carries the URL, size and
     * optional transform.
     */
    void load(FreshchatImageLoaderRequest request, ImageView imageView);
}
