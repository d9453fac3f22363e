/*
 * Data-binding adapters that load images into ImageViews from a resource id, a URL or a file path,
 * and that set a TextView's four compound drawables from resource ids.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;

import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.glide.loader.LoadBuilder;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;

public class BindingAdapters {

    @BindingAdapter("android:src")
    public static void bindImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    @BindingAdapter(value = {"android:src", "placeHolder", "noMemoryCache", "noDiskCache"}, requireAll = false)
    public static void bindImageUrl(ImageView view, String iconUrl, Drawable placeHolder, boolean noMemoryCache, boolean noDiskCache) {
        // A null or empty source clears the image; off the main thread, the clear is posted to the
        // view.
        if (TextUtils.isEmpty(iconUrl)) {
            if (QsThreadPollHelper.isMainThread()) {
                view.setImageDrawable(null);
            } else {
                view.post(() -> view.setImageDrawable(null));
            }
            return;
        }

        LoadBuilder loadBuilder;
        // Any source starting with http, including https, loads as a URL; anything else is treated
        // as a local file path.
        if (iconUrl.startsWith("http")) {
            loadBuilder = ImageHelper.create()
                    .load(iconUrl)
                    .placeholder(placeHolder);
        } else {
            loadBuilder = ImageHelper.create()
                    .load(new File(iconUrl))
                    .placeholder(placeHolder);
        }
        // With requireAll false, unset attributes arrive as false or null, so both caches stay on
        // and no placeholder is set unless the layout asks for one.
        if (noMemoryCache) loadBuilder.noMemoryCache();
        if (noDiskCache) loadBuilder.noDiskCache();
        loadBuilder.into(view);
    }

    /**
     * Picks the compat id when it is non-zero, else the plain id, else null: idCompat 0 with id 5
     * gives the drawable for 5, and both 0 gives null.
     */
    public static Drawable getDrawable(Resources resources, int idCompat, int id) {
        Drawable drawable;
        if (idCompat == 0) {
            if (id == 0) {
                drawable = null;
            } else {
                drawable = ResourcesCompat.getDrawable(resources, id, null);
            }
        } else {
            drawable = ResourcesCompat.getDrawable(resources, idCompat, null);
        }
        return drawable;
    }


    @BindingAdapter(value = {"drawableLeftCompat", "drawableTopCompat", "drawableRightCompat", "drawableBottomCompat",
            "drawableLeft", "drawableTop", "drawableRight", "drawableBottom"}, requireAll = false)
    public static void bindCompoundDrawables(TextView textView, int drawableLeftCompat, int drawableTopCompat, int drawableRightCompat, int drawableBottomCompat,
                                             int drawableLeft, int drawableTop, int drawableRight, int drawableBottom) {
        Resources resources = textView.getResources();
        Drawable left = getDrawable(resources, drawableLeftCompat, drawableLeft);
        Drawable top = getDrawable(resources, drawableTopCompat, drawableTop);
        Drawable right = getDrawable(resources, drawableRightCompat, drawableRight);
        Drawable bottom = getDrawable(resources, drawableBottomCompat, drawableBottom);
        // Sides with no attribute resolve to null, so any drawable already on such a side is
        // removed.
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
