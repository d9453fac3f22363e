/*
 * Implements both callback methods it overrides with empty bodies, so every such event passed to
 * it is ignored.
 */
package app.handwrite;

import com.prinerex.common.handwrite.views.HandWriteCallback;

public class HandWriteCallbackAdapter implements HandWriteCallback {
    @Override
    public void onSaveStrokeBitmap(final int viewId) {
    }

    @Override
    public void onTouchDisable() {
    }
}
