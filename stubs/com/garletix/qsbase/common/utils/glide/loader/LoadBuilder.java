// Stand-in for the QsBase framework (no registry serves it): one image request, handed on to
// Glide with its placeholder, error picture, transforms (circle, rounded corners, fit), cache
// options, headers and frame.
package com.garletix.qsbase.common.utils.glide.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadBuilder {
    private static final Map<ImageView, Boolean> FRAMED = new java.util.WeakHashMap<>();
    private Object loadObject;
    private Drawable placeholder;
    private Drawable errorDrawable;
    private boolean enableHolder = true;
    private boolean noMemoryCache;
    private boolean noDiskCache;
    private boolean circleCrop;
    private boolean fitCenter;
    private int roundedCorners;
    private int frameResId;
    private final List<Transformation<Bitmap>> transforms = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public LoadBuilder load(Object object) {
        this.loadObject = object;
        return this;
    }

    public Object getLoadObject() {
        return loadObject;
    }

    public LoadBuilder placeholder(int resId) {
        return placeholder(resId == 0 ? null : ContextCompat.getDrawable(QsHelper.getApplication(), resId));
    }

    public LoadBuilder placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public LoadBuilder error(int resId) {
        return error(resId == 0 ? null : ContextCompat.getDrawable(QsHelper.getApplication(), resId));
    }

    public LoadBuilder error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * With false, neither placeholder nor error picture is shown.
     */
    public LoadBuilder enableHolder(boolean enable) {
        this.enableHolder = enable;
        return this;
    }

    public LoadBuilder noMemoryCache() {
        this.noMemoryCache = true;
        return this;
    }

    public LoadBuilder noDiskCache() {
        this.noDiskCache = true;
        return this;
    }

    public LoadBuilder circleCrop() {
        this.circleCrop = true;
        return this;
    }

    public LoadBuilder fitCenter() {
        this.fitCenter = true;
        return this;
    }

    public LoadBuilder roundedCorners(int radiusPx) {
        this.roundedCorners = radiusPx;
        return this;
    }

    public LoadBuilder transform(Transformation<Bitmap> transformation) {
        if (transformation != null) transforms.add(transformation);
        return this;
    }

    /**
     * Draws the given picture over the loaded one, as the view's foreground.
     */
    public LoadBuilder addFrame(int frameResId) {
        this.frameResId = frameResId;
        return this;
    }

    public LoadBuilder addHeader(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return this;
    }

    private LoadBuilder intercepted() {
        QsApplication app = QsHelper.getApplication();
        ImageLoadInterceptor interceptor = app == null ? null : app.registerGlobalImgLoadInterceptor();
        return interceptor == null ? this : interceptor.onRequest(this);
    }

    private RequestOptions options() {
        RequestOptions options = new RequestOptions();
        if (enableHolder) {
            if (placeholder != null) options = options.placeholder(placeholder);
            if (errorDrawable != null) options = options.error(errorDrawable);
        }
        if (noMemoryCache) options = options.skipMemoryCache(true);
        if (noDiskCache) options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
        List<Transformation<Bitmap>> all = new ArrayList<>();
        if (fitCenter) all.add(new FitCenter());
        all.addAll(transforms);
        if (circleCrop) all.add(new CircleCrop());
        if (roundedCorners > 0) all.add(new RoundedCorners(roundedCorners));
        if (all.size() == 1) options = options.transform(all.get(0));
        else if (all.size() > 1) options = options.transform(new com.bumptech.glide.load.MultiTransformation<>(all));
        return options;
    }

    /**
     * The object Glide loads: a URL becomes a QsGlideUrl that carries the request's headers.
     */
    private Object glideModel() {
        String url = null;
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        if (loadObject instanceof ImageHelper.QsGlideUrl) {
            url = ((ImageHelper.QsGlideUrl) loadObject).getUrl();
            for (Map.Entry<String, String> entry : ((ImageHelper.QsGlideUrl) loadObject).getHeaders().entrySet()) builder.addHeader(entry.getKey(), entry.getValue());
        } else if (loadObject instanceof String && ((String) loadObject).startsWith("http")) {
            url = (String) loadObject;
        }
        if (url == null) return loadObject;
        for (Map.Entry<String, String> entry : headers.entrySet()) builder.addHeader(entry.getKey(), entry.getValue());
        return new QsGlideUrl(url, builder.build());
    }

    public void into(ImageView view) {
        into(view, null);
    }

    /**
     * Loads into the view (on the main thread, handed over there when called elsewhere).
     */
    public void into(final ImageView view, @Nullable final ImageHelper.ImageRequestListener listener) {
        if (view == null) return;
        if (!QsThreadPollHelper.isMainThread()) {
            QsThreadPollHelper.post(new Runnable() {
                @Override public void run() {
                    into(view, listener);
                }
            });
            return;
        }
        LoadBuilder builder = intercepted();
        if (Build.VERSION.SDK_INT >= 23) {
            if (builder.frameResId != 0) {
                view.setForeground(ContextCompat.getDrawable(view.getContext(), builder.frameResId));
                FRAMED.put(view, Boolean.TRUE);
            } else if (FRAMED.remove(view) != null) {
                // a reused view loses the frame of its earlier picture
                view.setForeground(null);
            }
        }
        final Object model = builder.glideModel();
        RequestBuilder<Drawable> request;
        try {
            request = Glide.with(view).load(model).apply(builder.options());
        } catch (IllegalArgumentException e) {
            // the view's activity is already destroyed
            com.garletix.qsbase.common.log.L.e("LoadBuilder", "into: " + e.getMessage());
            return;
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override public boolean onLoadFailed(@Nullable GlideException e, Object m, @NonNull Target<Drawable> target, boolean isFirstResource) {
                    listener.onLoadFailed(e == null ? "load failed" : e.getMessage());
                    return false;
                }

                @Override public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object m, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    listener.onSuccess(resource, m);
                    return false;
                }
            });
        }
        request.into(view);
    }

    /**
     * Blocks until Glide has the picture: call it off the main thread.
     */
    public Bitmap getBitmap() throws Exception {
        LoadBuilder builder = intercepted();
        return Glide.with(QsHelper.getApplication()).asBitmap().load(builder.glideModel()).apply(builder.options()).submit().get();
    }

    public Drawable getDrawable() throws Exception {
        LoadBuilder builder = intercepted();
        return Glide.with(QsHelper.getApplication()).load(builder.glideModel()).apply(builder.options()).submit().get();
    }

    public java.io.File getImageFile() throws Exception {
        LoadBuilder builder = intercepted();
        return Glide.with(QsHelper.getApplication()).downloadOnly().load(builder.glideModel()).submit().get();
    }
}
