/*
 * Adapts a platform click into one callback: each instance holds a Listener and an integer id, and
 * every click is forwarded with that id.
 */
package com.prinerex.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;
    public final int callbackId;

    public interface Listener {
        void _internalCallbackOnClick(int callbackId, android.view.View view);
    }

    public OnClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View view) {
        // The id goes first so one Listener shared by many views can tell which binding fired.
        listener._internalCallbackOnClick(callbackId, view);
    }
}
