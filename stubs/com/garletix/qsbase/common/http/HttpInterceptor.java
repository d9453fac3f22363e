// Stand-in for the QsBase framework (no registry serves it): the application's hook around every
// HTTP call (QsApplication.registerGlobalHttpInterceptor); it may change the request and must
// return the response.
package com.garletix.qsbase.common.http;

import androidx.annotation.NonNull;

import okhttp3.Response;

public interface HttpInterceptor {
    @NonNull Response onIntercept(@NonNull Chain chain) throws Exception;
}
