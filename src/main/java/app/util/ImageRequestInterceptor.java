/*
 * Adjusts every image load before it starts: it fills in a loading drawable as placeholder and
 * error image when none is set, and adds a Referer header for the image host. When CountFormatter
 * reports a certification tag in the load URL, taken from a QsGlideUrl or a plain String, it also
 * adds a badge frame.
 */
package app.util;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.glide.loader.ImageLoadInterceptor;
import com.garletix.qsbase.common.utils.glide.loader.LoadBuilder;
import com.garletix.qsbase.common.utils.glide.loader.QsGlideUrl;

import app.util2.CountFormatter;

public class ImageRequestInterceptor implements ImageLoadInterceptor {
    @NonNull
    @Override
    public LoadBuilder onRequest(@NonNull LoadBuilder builder) {
        if (builder.getPlaceholder() == null) {
            builder.placeholder(R.drawable.bg_onlineimg_default_normal_loading);
        }
        if (builder.getErrorDrawable() == null) {
            builder.error(R.drawable.bg_onlineimg_default_normal_loading);
        }
        //add header
        builder.addHeader("Referer", ServerUrls.getImageHost(true));

        String url = null;
        Object loadObject = builder.getLoadObject();
        if (loadObject instanceof QsGlideUrl) {
            url = ((QsGlideUrl) loadObject).getUrl();
        } else if (loadObject instanceof String) {
            url = (String) loadObject;
        }
        //add frame
        if (CountFormatter.hasCertificationTag(url)) {
            builder.addFrame(R.mipmap.ic_sir_cetification_tag);
        }
        return builder;
    }
}
