/*
 * Implements IImageLoader with Glide: both showImage overloads start a Glide request bound to the
 * target view, load a path or a drawable resource, apply options translated by loadOptions, and
 * draw into that same view.
 */
package com.ixvavia.library.http.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavia.library.interf.IImageLoader;

public class GlideImageLoader implements IImageLoader {
    @Override
    public void showImage(ImageView target, String path, ImageLoaderOptions option) {
        Glide.with(target).load(path).apply(loadOptions(option)).into(target);
    }

    @Override
    public void showImage(ImageView target, int drawableId, ImageLoaderOptions option) {
        Glide.with(target).load(drawableId).apply(loadOptions(option)).into(target);
    }

    /**
     * Turns ImageLoaderOptions into Glide RequestOptions; a null option gives empty options, so
     * Glide's own defaults apply.
     */
    private RequestOptions loadOptions(ImageLoaderOptions option){
        RequestOptions requestOptions = new RequestOptions();
        if (option == null){
            return requestOptions;
        }
        // A value of -1 means no drawable was set, so no placeholder or error image is applied.
        if (option.getPlaceHolder() != -1){
            requestOptions.placeholder(option.getPlaceHolder());
        }
        if (option.getErrorDrawable() != -1){
            requestOptions.error(option.getErrorDrawable());
        }
        if (option.isSkipMemoryCache()){
            requestOptions.skipMemoryCache(option.isSkipMemoryCache());
        }
        // A null size keeps Glide's size taken from the view; otherwise width and height are
        // fixed.
        if (option.getSize() != null){
            requestOptions.override(option.getSize().getWidth(),option.getSize().getHeight());
        }
        return requestOptions;
    }
}
