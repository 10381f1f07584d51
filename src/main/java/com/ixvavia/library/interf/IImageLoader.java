/*
 * Declares how an image is shown in an ImageView, loaded either from a drawable resource id or
 * from a URL string, with display options.
 */
package com.ixvavia.library.interf;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.ixvavia.library.http.imageloader.ImageLoaderOptions;

public interface IImageLoader {
    /**
     * 显示图片
     */
    void showImage(ImageView imageView, @DrawableRes int imageRes, ImageLoaderOptions options);

    /**
     * 显示图片
     */
    void showImage(ImageView imageView, String imageUrl, ImageLoaderOptions options);
}
