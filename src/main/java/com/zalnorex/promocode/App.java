package com.zalnorex.promocode;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrerel.coffeegrinder.application.BaseApplication;
import com.welrerel.coffeegrinder.handlers.images.image_loading.UniversalImageLoaderManager;
import com.yariksoffice.lingver.Lingver;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;

/**
 * Sets up image loading and applies the saved language when the app starts.
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Lingver.getInstance().setLocale(this, getLocale());
    }

    /**
     * The saved language, "ar" until the user changes it.
     */
    @Override
    public String getLocale() {
        return PreferencesManager.getLanguage(this);
    }

    public static void showImage(String url, ImageView imageView) {
        new UniversalImageLoaderManager().loadImage_ImageLoaderDefaultOptions(ImageLoader.getInstance(), imageView, url);
    }
}
