/*
 * Holds static no-op bodies for the three methods of
 * MultipleSliderSeekBar.OnProgressChangedListener. Each takes the listener first, then the seek
 * bar and slider index, and for progress changes also the new value and whether the user made it.
 */
package app.ui.slider;

import com.prinerex.common.handwrite.extra.MultipleSliderSeekBar;

public final class SliderListenerDefaults {
    public static void $default$onProgressChanged(final MultipleSliderSeekBar.OnProgressChangedListener onProgressChangedListener, final MultipleSliderSeekBar multipleSliderSeekBar, final int index, final float progress, final boolean fromUser) {
    }

    public static void $default$onStartTrackingTouch(final MultipleSliderSeekBar.OnProgressChangedListener onProgressChangedListener, final MultipleSliderSeekBar multipleSliderSeekBar, final int index) {
    }

    public static void $default$onStopTrackingTouch(final MultipleSliderSeekBar.OnProgressChangedListener onProgressChangedListener, final MultipleSliderSeekBar multipleSliderSeekBar, final int index) {
    }
}
