// Stand-in for the QsBase framework (no registry serves it): a call that runs later, either
// synchronously (execute) or on the HTTP pool with its result on the main thread (enqueue); a
// call bound to a screen (as) drops its result once that screen is destroyed.
package com.garletix.qsbase.common.http;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.util.concurrent.Callable;

public class HttpCall<T> {
    private final Callable<T> body;
    private       Object      owner;

    public HttpCall(Callable<T> body) {
        this.body = body;
    }

    /**
     * Binds the call to a screen (an activity or a fragment): its result is dropped once the
     * screen is gone.
     */
    public HttpCall<T> as(Object owner) {
        this.owner = owner;
        return this;
    }

    public interface OnSuccess<T> {
        void accept(T response) throws Exception;
    }

    public interface OnError {
        void accept(Throwable t) throws Exception;
    }

    private OnError onError;

    /**
     * The call runs on the HTTP pool (as subscribe always does).
     */
    public HttpCall<T> subscribeOnHttpThread() {
        return this;
    }

    /**
     * The result comes on the main thread (as subscribe always does).
     */
    public HttpCall<T> observeOnMainThread() {
        return this;
    }

    public HttpCall<T> doOnError(OnError onError) {
        this.onError = onError;
        return this;
    }

    /**
     * Runs the call on the HTTP pool and hands the answer, or the failure to doOnError's handler,
     * to the main thread.
     */
    public void subscribe(final OnSuccess<T> onSuccess) {
        enqueue(new HttpCallback<T>() {
            @Override public void onSuccess(T response) {
                try {
                    if (onSuccess != null) onSuccess.accept(response);
                } catch (Exception e) {
                    onFailed(e);
                }
            }

            @Override public void onFailed(Throwable t) {
                try {
                    if (onError != null) onError.accept(t);
                    else com.garletix.qsbase.common.log.L.e("HttpCall", t);
                } catch (Exception e) {
                    com.garletix.qsbase.common.log.L.e("HttpCall", e);
                }
            }
        });
    }

    public T execute() throws Exception {
        return body.call();
    }

    private boolean isDropped() {
        if (owner instanceof Activity) return ((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed();
        if (owner instanceof Fragment) return !((Fragment) owner).isAdded();
        return false;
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
