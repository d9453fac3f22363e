// Stand-in for the QsBase framework (no registry serves it): a call that runs later, either
// synchronously (execute) or on the HTTP pool with its result on the main thread (enqueue); a
// call bound to a screen (as) drops its result once that screen is destroyed.
package com.garletix.qsbase.common.http;

import android.app.Activity;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.util.concurrent.Callable;

public class HttpCall<T> {
    private final Callable<T> body;
    private       Activity    boundActivity;

    public HttpCall(Callable<T> body) {
        this.body = body;
    }

    public HttpCall<T> as(Object owner) {
        if (owner instanceof Activity) boundActivity = (Activity) owner;
        return this;
    }

    public T execute() throws Exception {
        return body.call();
    }

    private boolean isDropped() {
        return boundActivity != null && (boundActivity.isFinishing() || boundActivity.isDestroyed());
    }

    public void enqueue(final HttpCallback<T> callback) {
        QsThreadPollHelper.runOnHttpThread(new Runnable() {
            @Override public void run() {
                T result = null;
                Throwable failure = null;
                try {
                    result = body.call();
                } catch (Throwable t) {
                    failure = t;
                }
                final T finalResult = result;
                final Throwable finalFailure = failure;
                QsThreadPollHelper.post(new Runnable() {
                    @Override public void run() {
                        if (callback == null || isDropped()) return;
                        if (finalFailure != null) callback.onFailed(finalFailure);
                        else callback.onSuccess(finalResult);
                    }
                });
            }
        });
    }
}
