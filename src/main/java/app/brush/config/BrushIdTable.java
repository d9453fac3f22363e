/*
 * Two eight-entry tables of fixed integer IDs with matching positions; both start with the same
 * value, and every later pair differs.
 */
package app.brush.config;

public class BrushIdTable {

    // 笔刷资源id
    public static final int[] brushIdsPrimary = {
            2131230870,
            2131231115,
            2131231107,
            2131231103,
            2131231113,
            2131231109,
            2131231105,
            2131231111};
    public static final int[] brushIdsSecondary = {
            2131230870,
            2131231116,
            2131231108,
            2131231104,
            2131231114,
            2131231110,
            2131231106,
            2131231112};

}
