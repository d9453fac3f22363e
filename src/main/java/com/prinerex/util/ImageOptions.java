/*
 * Holds two display option sets for Universal Image Loader, built once in a lazily created
 * singleton: one with an avatar placeholder and one with a general loading placeholder. Both sets
 * show their placeholder while loading, for an empty uri and on failure, and both cache in memory
 * and on disk as RGB_565 bitmaps. initConfig installs the picture set as the loader's default. The
 * many getters each return one of the two shared objects.
 */
package com.prinerex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinerex.R;

/**
 * 网络图片的显示选项：头像用头像占位图，其余图片用图片占位图；都缓存在内存和磁盘。
 */
public class ImageOptions {

    /**
     * Created on the first getInstance call under the class lock, then reused.
     */
    private static ImageOptions instance;

    /**
     * Both fields are fixed in the constructor and shared by every caller, so a change to either
     * options set affects every screen that uses any of its getters.
     */
    private final DisplayImageOptions headOptions;
    private final DisplayImageOptions picOptions;

    private ImageOptions() {
        headOptions = options(R.drawable.bg_onlineimg_default_userportrait);
        picOptions = options(R.drawable.bg_onlineimg_default_normal_loading);
    }

    public static synchronized ImageOptions getInstance() {
        if (instance == null) instance = new ImageOptions();
        return instance;
    }

    /**
     * One placeholder resource serves as the stub, empty-uri and failure image. RGB_565 uses two
     * bytes per pixel instead of the four of ARGB_8888 and has no alpha, so transparent areas are
     * not kept.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showStubImage(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Sets up the image loader once, before the first image is shown. */
    public void initConfig(Context context) {
        // The loader is a process-wide singleton. Once it is initialised, later calls return here,
        // so the first caller's configuration is the one that stays.
        if (ImageLoader.getInstance().isInited()) return;
        // Uses the application context, so the configuration holds no reference to the calling
        // activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(picOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    // head portraits
    public DisplayImageOptions getHeadOptions() { return headOptions; }
    /**
     * Every getter in this group returns the same avatar options object.
     */
    public DisplayImageOptions getCachedHeadOptions() { return headOptions; }
    public DisplayImageOptions getLoadedHeadOptions() { return headOptions; }
    public DisplayImageOptions getAvatarOptions() { return headOptions; }
    public DisplayImageOptions getSmallAvatarOptions() { return headOptions; }
    public DisplayImageOptions getUserHeadOptions() { return headOptions; }
    public DisplayImageOptions getCollectorHeadOptions() { return headOptions; }
    public DisplayImageOptions getUserPortraitPicOpinions() { return headOptions; }
    public DisplayImageOptions avatarOptions() { return headOptions; }
    public DisplayImageOptions authorAvatarOptions() { return headOptions; }

    // pictures
    public DisplayImageOptions build() { return picOptions; }
    /**
     * Every getter in this group returns the same picture options object, which initConfig also
     * makes the loader's default.
     */
    public DisplayImageOptions getOptions() { return picOptions; }
    public DisplayImageOptions getDisplayOptions() { return picOptions; }
    public DisplayImageOptions getDefaultOptions() { return picOptions; }
    public DisplayImageOptions getPicOptions() { return picOptions; }
    public DisplayImageOptions getCachedPicOptions() { return picOptions; }
    public DisplayImageOptions getLoadedPicOptions() { return picOptions; }
    public DisplayImageOptions getCachedOptions() { return picOptions; }
    public DisplayImageOptions getBookOptions() { return picOptions; }
    public DisplayImageOptions getFirstLoadOptions() { return picOptions; }
    public DisplayImageOptions getLoadOptions() { return picOptions; }
    public DisplayImageOptions getLoadingOptions() { return picOptions; }
    public DisplayImageOptions getPlaceholderOptions() { return picOptions; }
    public DisplayImageOptions getReloadOptions() { return picOptions; }
    public DisplayImageOptions getBookImageOptions() { return picOptions; }
    public DisplayImageOptions getImageOptions() { return picOptions; }
    public DisplayImageOptions getPictureOptions() { return picOptions; }
    public DisplayImageOptions getSameImageOptions() { return picOptions; }
    public DisplayImageOptions getTopOptions() { return picOptions; }
    public DisplayImageOptions getNormalPicOpinions() { return picOptions; }
    public DisplayImageOptions pictureOptions() { return picOptions; }
    public DisplayImageOptions backgroundOptions() { return picOptions; }
}
