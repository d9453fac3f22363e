/*
 * Holds mask flags and colours read from layout attributes, used for the container and its
 * children; toString reports only clipMask and the hex mask colour.
 */
package ui.masklayout;

import androidx.annotation.NonNull;

public class LayoutInfo {
    public boolean clipMask;
    public boolean cornerMask;
    public boolean interceptTouch;
    public int cornerColor;
    public int maskColor;

    @NonNull
    @Override
    public String toString() {
        return "LayoutInfo{" +
                "clipMask=" + clipMask +
                ", maskColor=" + Integer.toHexString(maskColor) +
                '}';
    }
}
