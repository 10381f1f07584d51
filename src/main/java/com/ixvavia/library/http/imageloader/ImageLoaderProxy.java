/*
 * Routes all image requests through one shared instance that wraps the IImageLoader given to init.
 * getInstance throws until init has run, and init ignores every call after the first, so the
 * loader cannot be swapped later. A null option on either showImage call is replaced by
 * defaultOptions, which may itself be null until setDefaultOptions is called.
 */
package com.ixvavia.library.http.imageloader;

import android.widget.ImageView;

import com.ixvavia.library.interf.IImageLoader;

/**
 *
 * 图片加载代理类
 * 为了使用方法一致性
 * 调用方法同图片加载库一致 {@link IImageLoader}
 *
 *
 */
public class ImageLoaderProxy implements IImageLoader {

  /**
   * Single shared instance, set once by init and never cleared.
   */
  private static ImageLoaderProxy mImageLoaderProxy;

  private IImageLoader imageLoader;
  private ImageLoaderOptions defaultOptions;

  private ImageLoaderProxy(IImageLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  public static void init(IImageLoader imageLoader) {
    if (mImageLoaderProxy != null) {
      return;
    }
    mImageLoaderProxy = new ImageLoaderProxy(imageLoader);
  }

  public ImageLoaderOptions getDefaultOptions() {
    return defaultOptions;
  }

  public void setDefaultOptions(ImageLoaderOptions defaultOptions) {
    this.defaultOptions = defaultOptions;
  }

  public static ImageLoaderProxy getInstance() {
    if (mImageLoaderProxy == null) {
      throw new NullPointerException("ImageLoaderProxy not initialization");
    }
    return mImageLoaderProxy;
  }

  @Override
  public void showImage(ImageView target, String path, ImageLoaderOptions option) {

    if (option == null) {
      imageLoader.showImage(target, path, defaultOptions);
    } else {
      imageLoader.showImage(target, path, option);
    }
  }

  @Override
  public void showImage(ImageView target, int drawableId, ImageLoaderOptions option) {
    if (option == null) {
      imageLoader.showImage(target, drawableId, defaultOptions);
    } else {
      imageLoader.showImage(target, drawableId, option);
    }
  }
}
