/*
 * Holds static no-op bodies for four handwriting callback methods. Each takes the callback
 * instance first, followed by that method's own parameters, so calling any of them changes
 * nothing.
 */
package app.handwrite;

import com.prinerex.common.handwrite.views.HandWriteCallback;

public final class HandWriteCallbackDefaults {
    public static void $default$onSaveStrokeBitmap(final HandWriteCallback handWriteCallback, final int viewId) {
    }

    public static void $default$onStrokeChanged(final HandWriteCallback handWriteCallback, final int strokeCount, final boolean changed) {
    }

    public static void $default$onTouchDisable(final HandWriteCallback handWriteCallback) {
    }

    public static void $default$onTouchEvent(final HandWriteCallback handWriteCallback, final int action, final long time, final float x, final float y, final float pressure) {
    }
}
