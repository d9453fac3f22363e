package com.prinerex.commonlogic;

import com.prinerex.R;

/**
 * The brushes a personal font can be written with: icon, press icon and name by brush type id, the
 * order of the brush menu, and the stroke thickness of a brush at a chosen width.
 */
public class BrushResources {
    /** Name of each brush, by brush type id. */
    public static final String[] NAMES = {"钢笔", "铅笔", "毛笔", "软笔", "秀丽笔", "马克笔", "圆珠笔"};
    /** Icon of each brush, by brush type id. */
    public static final int[] ICONS = {
            R.drawable.ic_brush_hard, R.drawable.ic_brush_hard, R.drawable.ic_brush_soft, R.drawable.ic_brush_soft,
            R.drawable.ic_brush_soft, R.drawable.ic_brush_hard, R.drawable.ic_brush_hard};
    /** Icon of each brush in its pressure-sensitive form, by brush type id. */
    public static final int[] PRESS_ICONS = {
            R.drawable.ic_brush_press, R.drawable.ic_brush_press, R.drawable.ic_brush_press, R.drawable.ic_brush_press,
            R.drawable.ic_brush_press, R.drawable.ic_brush_press, R.drawable.ic_brush_press};
    /** Brush type ids in the order of the brush menu. */
    public static final int[] MENU_TYPE_IDS = {0, 1, 2, 3, 4, 5, 6};
    /** Menu labels, in the order of MENU_TYPE_IDS. */
    public static final String[] MENU_LABELS = NAMES;

    /**
     * Stroke thickness in pixels: the chosen width (1 to 10), scaled up for the soft brushes.
     */
    public static float getThickness(int brushType, int width) {
        float w = Math.max(1, width);
        return (brushType == 2 || brushType == 3 || brushType == 4) ? w * 3f : w * 1.5f;
    }
}
