/*
 * One entry of a random layout config: a base scale, angle and offset, plus separate middle and
 * line settings, filled in by RandomConfigHandler.
 */
package app.model.xml;

public class RandomItem {
    public int index, weight;

    public float scale;
    public float angle;
    public float offsetX, offsetY;

    public int middleId = 0;
    public String middleColor = null;
    public int middleAlpha;
    public float middleScale;
    public float middleAngle = 0f;
    public float middleOffsetX = 0, middleOffsetY = 0;

    public int lineId = 0;
    public String lineColor = null;
    public int lineWidthId;
    public float lineScale;
    public float lineAngle = 0f;
    public float lineOffsetX = 0, lineOffsetY = 0;

    /**
     * Copies only index and weight; every other field is at its default in the copy.
     */
    public RandomItem clone() {
        RandomItem n = new RandomItem();
        n.index = index;
        n.weight = weight;
        return n;
    }

    /**
     * Items are equal when index and weight both match; a null or non-RandomItem argument makes
     * the cast throw, which is caught, giving false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        try {
            equal = ((RandomItem) obj).index == index && ((RandomItem) obj).weight == weight;
        } catch (Exception e) {
        }
        return equal;
    };
}
