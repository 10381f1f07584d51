/*
 * Holds image-loading options built through the nested Builder: a placeholder drawable shown while
 * loading and an error drawable shown on failure, each left at -1 when not set. The options object
 * has no setters and a private constructor, so its values can only come from a Builder.
 */
package com.ixvavia.library.http.imageloader;

import android.support.annotation.DrawableRes;
import android.util.Size;

/**
 * 图片加载选项，用 Builder 创建；未设置的图片资源为 -1
 */
public class ImageLoaderOptions {

    private int placeHolder = -1;
    private int errorDrawable = -1;
    private boolean skipMemoryCache = false;
    private Size size = null;

    private ImageLoaderOptions(Builder builder) {
        this.placeHolder = builder.placeHolder;
        this.errorDrawable = builder.errorDrawable;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public Size getSize() {
        return size;
    }

    public static class Builder {
        /**
         * These use the same -1 default as the options fields, so calling build() without any
         * setter yields -1 for both drawables.
         */
        private int placeHolder = -1;
        private int errorDrawable = -1;

        /**
         * 加载中显示的图片
         */
        public Builder placeHolder(@DrawableRes int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        /**
         * 加载失败显示的图片
         */
        public Builder errorDrawable(@DrawableRes int errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
