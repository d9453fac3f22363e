/*
 * Static brush tables and helpers keyed by brush index 0 to 6; the inline comments name 0 as the
 * pencil, 1 as gangbi and 2 as the round brush. scaledBrushSize turns a width setting into a
 * density-scaled stroke width for those three brushes, and the two predicates classify an index.
 * Every String array gets its text through FontApplication.getInstance() while the class
 * initializes. So the application object must exist before BrushConfig is first used, and the
 * names keep whatever locale was active at that moment.
 */
package app.brush.config;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.util2.AppUtil;

/**
 * Two index schemes coexist. brushNames, brushIcons, brushSelectorIcons and brushShowIcons are
 * indexed directly by brush index. brushNamesAlt, brushDynamicNames and brushNewIcons list brushes
 * in the sequence of brushOrder (2, 3, 4, 1, 0, 5, 6), so position 3 of those arrays describes
 * brush 1.
 */
public class BrushConfig {

    // 按屏幕密度换算笔刷宽度，其他笔刷原样返回
    public static final float scaledBrushSize(int brushIndex, int width) {
        // Holds the multiplied width; the multiplication itself is done in int arithmetic before
        // the value widens to float.
        float scaledWidth;
        if (brushIndex == 2) { // 圆头笔
            // Round brush: width 10 on a screen of density 3.0 gives 20 * 1.5 = 30.
            scaledWidth = width * 2;
            // Dividing the density by 2 means a density of 2.0 leaves the multiplied width
            // unchanged; the cast truncates, so 31.5 becomes 31.
            width = (int) (scaledWidth * (AppUtil.getScreenDensity() / 2.0F));
        } else if (brushIndex == 1) { // 钢笔
            // The factor drops from 4 to 3 above 22, so 22 gives 88 and 23 gives 69 before density
            // scaling.
            if (width > 22) {
                scaledWidth = width * 3;
            } else {
                scaledWidth = width * 4;
            }
            width = (int) (scaledWidth * (AppUtil.getScreenDensity() / 2.0F));
        } else if (brushIndex == 0) { // 铅笔
            if (width > 22) {
                // Pencil uses factor 2 up to 22 and factor 3 above it, so 20 gives 40 and 30 gives
                // 90 before density scaling.
                scaledWidth = width * 3;
            } else {
                scaledWidth = width * 2;
            }
            width = (int) (scaledWidth * (AppUtil.getScreenDensity() / 2.0F));
        }
        // The int widens to float on return, so the result never has a fractional part.
        return width;
    }

    public static boolean isSpecialBrush(int brushIndex) {
        // Only index 20 matches, and it lies outside the seven-entry brush arrays of this class.
        return brushIndex == 20;
    }

    // 圆头、狼毫、羊毫、秀丽
    public static boolean isSoftBrush(int brushIndex) {
        // Indices 0, 1 and 5 are not soft, and index 20 is neither soft nor inside the arrays.
        return (brushIndex == 2 || brushIndex == 3
                || brushIndex == 4 || brushIndex == 6);
    }

    // 笔刷名称（默认）
    public static final String[] brushNames = {
            FontApplication.getInstance().getResources().getString(R.string.brush_pencil),
            FontApplication.getInstance().getResources().getString(R.string.brush_gangbi),
            FontApplication.getInstance().getResources().getString(R.string.brush_round),
            FontApplication.getInstance().getResources().getString(R.string.brush_langhao),
            FontApplication.getInstance().getResources().getString(R.string.brush_yanghao),
            FontApplication.getInstance().getResources().getString(R.string.brush_labi),
            FontApplication.getInstance().getResources().getString(R.string.brush_xiuli),
    };

    // 笔刷图标（默认）
    public static final int[] brushIcons = {R.drawable.ic_pen_qianbi,
            R.drawable.ic_pen_gangbi, R.drawable.ic_pen_maobi, R.drawable.ic_pen_maobi, R.drawable.ic_pen_maobi, R.drawable.ic_pen_labi, R.drawable.ic_pen_maobi_xiuli,};

    // 笔刷选中效果图标
    public static final int[] brushSelectorIcons = {
            R.drawable.selector_brush_qianbi, R.drawable.selector_brush_gangbi,
            R.drawable.selector_brush_yuantou,
            R.drawable.selector_brush_langhao, R.drawable.selector_brush_yanghao, R.drawable.selector_brush_labi, R.drawable.selector_brush_xiuli};

    // 笔刷展示图标
    public static final int[] brushShowIcons = {R.drawable.ic_pen_show_qianbi,
            R.drawable.ic_pen_show_gangbi, R.drawable.ic_pen_show_maobi_yuantou,
            R.drawable.ic_pen_show_maobi_langhao, R.drawable.ic_pen_show_maobi_yanghao, R.drawable.ic_pen_show_labi, R.drawable.ic_pen_show_xiuli};

    // 笔刷顺序（默认）
    public static final int[] brushOrder = {2, 3, 4, 1, 0, 5, 6};

    // 另一种笔刷名称
    public static final String[] brushNamesAlt = {
            FontApplication.getInstance().getResources().getString(R.string.brush_round),
            FontApplication.getInstance().getResources().getString(R.string.brush_langhao),
            FontApplication.getInstance().getResources().getString(R.string.brush_yanghao),
            FontApplication.getInstance().getResources().getString(R.string.brush_gangbi),
            FontApplication.getInstance().getResources().getString(R.string.brush_pencil),
            FontApplication.getInstance().getResources().getString(R.string.brush_labi),
            FontApplication.getInstance().getResources().getString(R.string.brush_xiuli),};

    // 另一种笔刷顺序
    public static final int[] brushOrderAlt = {2, 6, 3, 4, 1, 0, 5};

    // 动态笔刷名称（读取后未保存）
    static {
        // Static initializers run in source order, so this lookup runs after brushOrderAlt is set
        // and before brushDynamicOrder, and its result is discarded.
        FontApplication.getInstance().getResources().getString(R.string.brush_dynamic);
    }

    // 动态笔刷顺序（默认）
    public static final int[] brushDynamicOrder = {2, 3, 4, 1, 0, 5, 6};

    // 动态笔刷名称（默认）
    public static final String[] brushDynamicNames = {
            FontApplication.getInstance().getResources().getString(R.string.brush_round),
            FontApplication.getInstance().getResources().getString(R.string.brush_langhao),
            FontApplication.getInstance().getResources().getString(R.string.brush_yanghao),
            FontApplication.getInstance().getResources().getString(R.string.brush_gangbi),
            FontApplication.getInstance().getResources().getString(R.string.brush_pencil),
            FontApplication.getInstance().getResources().getString(R.string.brush_labi),
            FontApplication.getInstance().getResources().getString(R.string.brush_xiuli),};

    // 笔刷图标
    public static final int[] brushNewIcons = {
            R.drawable.selector_brush_yuantou_new_new, R.drawable.selector_brush_langhao_new_new,
            R.drawable.selector_brush_yanghao_new_new,
            R.drawable.selector_brush_gangbi_new_new, R.drawable.selector_brush_qianbi_new_new, R.drawable.selector_brush_labi_new_new, R.drawable.selector_brush_xiuli_new_new};

}
