// Stand-in for the QsBase framework (no registry serves it): starts image requests (LoadBuilder,
// handed on to Glide) and fetches pictures and their cached files.
package com.garletix.qsbase.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.glide.loader.LoadBuilder;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;

public class ImageHelper {

    public interface ImageRequestListener {
        void onSuccess(Drawable drawable, Object model);

        void onLoadFailed(String msg);
    }

    /**
     * An image URL with headers; its cache key is the URL as given.
     */
    public static class QsGlideUrl extends GlideUrl {
        private final String url;

        public QsGlideUrl(String url, Headers headers) {
            super(url, headers);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static ImageHelper create() {
        return new ImageHelper();
    }

    public static void clearMemoryCache() {
        if (QsThreadPollHelper.isMainThread()) {
            Glide.get(QsHelper.getApplication()).clearMemory();
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override public void run() {
                    Glide.get(QsHelper.getApplication()).clearMemory();
                }
            });
        }
    }

    public LoadBuilder createRequest() {
        return new LoadBuilder();
    }

    public LoadBuilder load(Object object) {
        return createRequest().load(object);
    }

    /** Loads a picture, with the placeholder shown while it loads when holder is set, or not. */
    public LoadBuilder load(Object object, boolean holder) {
        return createRequest().enableHolder(holder).load(object);
    }

    public LoadBuilder placeholder(Drawable drawable) {
        return createRequest().placeholder(drawable);
    }

    public LoadBuilder placeholder(int resId) {
        return createRequest().placeholder(resId);
    }

    public LoadBuilder error(int resId) {
        return createRequest().error(resId);
    }

    public LoadBuilder circleCrop() {
        return createRequest().circleCrop();
    }

    public LoadBuilder roundedCorners(int radiusPx) {
        return createRequest().roundedCorners(radiusPx);
    }

    public LoadBuilder fitCenter() {
        return createRequest().fitCenter();
    }

    public LoadBuilder noDiskCache() {
        return createRequest().noDiskCache();
    }

    public LoadBuilder noMemoryCache() {
        return createRequest().noMemoryCache();
    }

    public LoadBuilder enableHolder(boolean enable) {
        return createRequest().enableHolder(enable);
    }

    public LoadBuilder transform(Transformation<Bitmap> transformation) {
        return createRequest().transform(transformation);
    }

    /**
     * The file of the picture in Glide's disk cache, downloaded first when needed; null when it
     * fails. Blocks: call it off the main thread.
     */
    public File getImageFile(String url) {
        try {
            return load(url).getImageFile();
        } catch (Exception e) {
            L.e("ImageHelper", "getImageFile failed: " + e);
            return null;
        }
    }

    public Bitmap getBitmap(Object path) {
        try {
            return load(path).getBitmap();
        } catch (Exception e) {
            L.e("ImageHelper", "getBitmap failed: " + e);
            return null;
        }
    }

    public Drawable getDrawable(String url) {
        return getDrawable(url, false);
    }

    public Drawable getDrawable(String url, boolean noCache) {
        try {
            LoadBuilder builder = load(url);
            if (noCache) builder.noMemoryCache().noDiskCache();
            return builder.getDrawable();
        } catch (Exception e) {
            L.e("ImageHelper", "getDrawable failed: " + e);
            return null;
        }
    }
}
