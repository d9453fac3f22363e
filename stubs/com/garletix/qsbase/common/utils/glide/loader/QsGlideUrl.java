// Stand-in for the QsBase framework (no registry serves it): an image URL with the request's
// headers; its cache key is the URL as given.
package com.garletix.qsbase.common.utils.glide.loader;

import com.bumptech.glide.load.model.Headers;
import com.garletix.qsbase.common.utils.ImageHelper;

public class QsGlideUrl extends ImageHelper.QsGlideUrl {
    public QsGlideUrl(String url, Headers headers) {
        super(url, headers);
    }
}
