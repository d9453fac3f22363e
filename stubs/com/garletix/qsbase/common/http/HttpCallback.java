// Stand-in for the QsBase framework (no registry serves it): the result of an enqueued HttpCall,
// delivered on the main thread.
package com.garletix.qsbase.common.http;

import androidx.annotation.Nullable;

public interface HttpCallback<T> {
    void onSuccess(@Nullable T response);

    void onFailed(Throwable t);
}
