package lib.graphics.color;

import androidx.core.graphics.ColorUtils;

/**
 * The colour between two colours at a fraction of the way: 0 gives the start, 1 the end, each ARGB
 * channel blended alike.
 */
public class ColorEvaluator {

    public static int evaluate(int startColor, int endColor, float fraction) {
        return ColorUtils.blendARGB(startColor, endColor, fraction);
    }
}
