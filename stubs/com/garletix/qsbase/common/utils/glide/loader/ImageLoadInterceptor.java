// Stand-in for the QsBase framework (no registry serves it): the application's hook that sees
// every image request before it loads (QsApplication.registerGlobalImgLoadInterceptor).
package com.garletix.qsbase.common.utils.glide.loader;

import androidx.annotation.NonNull;

public interface ImageLoadInterceptor {
    @NonNull LoadBuilder onRequest(@NonNull LoadBuilder builder);
}
