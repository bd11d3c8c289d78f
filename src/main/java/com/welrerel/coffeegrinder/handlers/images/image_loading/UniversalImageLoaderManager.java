/*
 * Wraps Universal Image Loader display calls so a URL can be loaded into an ImageView either with
 * the loader's own configured defaults or with a rounded-corner option set, each with or without a
 * loading listener. The loader is passed in on every call, so the class keeps no state of its own.
 */
package com.welrerel.coffeegrinder.handlers.images.image_loading;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoaderManager {

    /**
     * Builds a new option set on each call: the view is reset before loading, images are cached in
     * memory and on disk, and they are scaled with ImageScaleType.EXACTLY; 25 is the corner radius
     * given to RoundedBitmapDisplayer.
     */
    public DisplayImageOptions getImageLoaderRoundEdgesDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .displayer(new RoundedBitmapDisplayer(25))
                .build();
    }

    public void loadImage_ImageLoaderDefaultOptions(ImageLoader imageLoader, ImageView imageView, String imageUrl) {
        imageLoader.displayImage(imageUrl, imageView);
    }

    public void loadImage_ImageLoaderDefaultOptions(ImageLoader imageLoader, ImageView imageView, String imageUrl, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(imageUrl, imageView, imageLoadingListener);
    }

    public void loadImage_ImageLoaderRoundEdges25Radius(ImageLoader imageLoader, ImageView imageView, String imageUrl) {
        imageLoader.displayImage(imageUrl, imageView, getImageLoaderRoundEdgesDisplayOptions());
    }

    public void loadImage_ImageLoaderRoundEdges25Radius(ImageLoader imageLoader, ImageView imageView, String imageUrl, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(imageUrl, imageView, getImageLoaderRoundEdgesDisplayOptions(), imageLoadingListener);
    }
}
