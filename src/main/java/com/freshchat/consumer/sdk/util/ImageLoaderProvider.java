package com.freshchat.consumer.sdk.util;

import com.freshchat.consumer.sdk.FreshchatImageLoader;

/**
 * Holds the image loader that the app embedding the SDK hands in.
 */
public final class ImageLoaderProvider {
    /**
     * Null until the app sets one, so callers must handle null. Being static, one loader serves
     * the whole process.
     */
    private static FreshchatImageLoader imageLoader;

    private ImageLoaderProvider() {
    }

    public static FreshchatImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(FreshchatImageLoader loader) {
        imageLoader = loader;
    }
}
