/*
 * Immutable description of one image load that the SDK passes to the app's FreshchatImageLoader.
 * It is built only through ImageLoaderRequestBuilder: the URL is fixed when the builder is made,
 * and size and transform are optional.
 */
package com.freshchat.consumer.sdk;

public class FreshchatImageLoaderRequest {
    private final String url;
    /**
     * Zero when setSize was never called on the builder; the same holds for height.
     */
    private final int width;
    private final int height;
    /**
     * Null when setTransform was never called, meaning no transform is asked for.
     */
    private final TransformType transformType;

    public enum TransformType {
        CIRCULAR
    }

    private FreshchatImageLoaderRequest(ImageLoaderRequestBuilder builder) {
        this.url = builder.url;
        this.width = builder.width;
        this.height = builder.height;
        this.transformType = builder.transformType;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TransformType getTransformType() {
        return transformType;
    }

    public static class ImageLoaderRequestBuilder {
        private final String url;
        private int width;
        private int height;
        private TransformType transformType;

        public ImageLoaderRequestBuilder(String url) {
            this.url = url;
        }

        public ImageLoaderRequestBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageLoaderRequestBuilder setTransform(TransformType transformType) {
            this.transformType = transformType;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new request, so one builder can
         * make several requests.
         */
        public FreshchatImageLoaderRequest build() {
            return new FreshchatImageLoaderRequest(this);
        }
    }
}
