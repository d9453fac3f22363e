/*
 * A plain data holder that ModelXmlParser fills: values for the whole model sit on FontModel, and
 * each char element becomes one ModelChar in chars, in file order.
 */
package app.font.model.xml;

import java.util.ArrayList;

/**
 * 字帖的模板（model.xml）：字数、整体缩放、旋转与平移，以及每个字的位置、大小和笔的设置。
 */
public class FontModel {
    public int   charsCount;
    /**
     * Starts at 1, the same default the parser uses when the scale attribute is absent.
     */
    public float scale = 1f;
    public float angle;
    public float offsetX;
    public float offsetY;
    public ArrayList<ModelChar> chars = new ArrayList<>();

    public static class ModelChar {
        public int    x;
        public int    y;
        public int    width;
        public int    height;
        public int    size;
        public float  rotation;
        public int    brushType;
        public int    brushPressMode;
        public float  brushWidth;
        public String brushColor;
    }
}
