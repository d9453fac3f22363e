/*
 * Static tables of Android drawable resource IDs for picking a line width and a border frame. Code
 * reads them by index only; there is no lookup logic. lineWidthNormal and lineWidthPressed run in
 * parallel over five width levels, 0 to 4, giving the unselected and the selected icon of each
 * level. borderSmallIcons and borderFrames run in parallel over eleven border choices. Entry b of
 * borderSmallIcons is the thumbnail of border b, and borderFrames[b][w] is that border drawn at
 * width level w. Row 0 holds a single image, so w = 0 is the only valid width for it.
 */
package app.brush.config;

import com.prinerex.R;

/**
 * Rows 1 to 10 of borderFrames each hold five images, one per width level. In rows 6 to 8 the name
 * suffixes run 1 to 5 rather than 0 to 4, but the array position still sets the level:
 * borderFrames[7][0] is res_kuangxian_910_1 and borderFrames[3][2] is res_kuangxian_chang_2. When
 * adding a border, keep the number of rows equal to the length of borderSmallIcons and give each
 * non-empty row five entries. The arrays are final only as references, so an element written at
 * runtime changes for every reader.
 */
public class BorderResources {

    // 未选中图标
    public static final int lineWidthNormal[] = {R.drawable.res_linewidth_0_n,
                                                 R.drawable.res_linewidth_1_n,
                                                 R.drawable.res_linewidth_2_n,
                                                 R.drawable.res_linewidth_3_n,
                                                 R.drawable.res_linewidth_4_n};

    // 选中图标
    public static final int lineWidthPressed[] = {R.drawable.res_linewidth_0_p,
                                                  R.drawable.res_linewidth_1_p,
                                                  R.drawable.res_linewidth_2_p,
                                                  R.drawable.res_linewidth_3_p,
                                                  R.drawable.res_linewidth_4_p};

    // 框线小图标
    public static final int[] borderSmallIcons = {  R.drawable.fontmiddle_null,
                                                    R.drawable.res_kuangxian_yuan_small,
                                                    R.drawable.res_kuangxian_fang_small,
                                                    R.drawable.res_kuangxian_chang_small,
                                                    R.drawable.res_kuangxian_xin_small,
                                                    R.drawable.res_kuangxian_shan_small,
                                                    R.drawable.res_kuangxian_74_small,
                                                    R.drawable.res_kuangxian_910_small,
                                                    R.drawable.res_kuangxian_108_small,
                                                    R.drawable.res_kuangxian_changconner_small,
                                                    R.drawable.res_kuangxian_shuconner_small
                                                    };
    // 各框线在不同线宽下的图片
    public static final int[][] borderFrames = {  {R.drawable.fontmiddle_null},
                                                {R.drawable.res_kuangxian_yuan_0,
                                                R.drawable.res_kuangxian_yuan_1,
                                                R.drawable.res_kuangxian_yuan_2,
                                                R.drawable.res_kuangxian_yuan_3,
                                                R.drawable.res_kuangxian_yuan_4},
                                                {R.drawable.res_kuangxian_fang_0,
                                                R.drawable.res_kuangxian_fang_1,
                                                R.drawable.res_kuangxian_fang_2,
                                                R.drawable.res_kuangxian_fang_3,
                                                R.drawable.res_kuangxian_fang_4},
                                                {R.drawable.res_kuangxian_chang_0,
                                                R.drawable.res_kuangxian_chang_1,
                                                R.drawable.res_kuangxian_chang_2,
                                                R.drawable.res_kuangxian_chang_3,
                                                R.drawable.res_kuangxian_chang_4},
                                                {R.drawable.res_kuangxian_xin_0,
                                                R.drawable.res_kuangxian_xin_1,
                                                R.drawable.res_kuangxian_xin_2,
                                                R.drawable.res_kuangxian_xin_3,
                                                R.drawable.res_kuangxian_xin_4},
                                                {R.drawable.res_kuangxian_shan_0,
                                                R.drawable.res_kuangxian_shan_1,
                                                R.drawable.res_kuangxian_shan_2,
                                                R.drawable.res_kuangxian_shan_3,
                                                R.drawable.res_kuangxian_shan_4},

                                                {R.drawable.res_kuangxian_74_1,
                                                R.drawable.res_kuangxian_74_2,
                                                R.drawable.res_kuangxian_74_3,
                                                R.drawable.res_kuangxian_74_4,
                                                R.drawable.res_kuangxian_74_5},

                                                {R.drawable.res_kuangxian_910_1,
                                                R.drawable.res_kuangxian_910_2,
                                                R.drawable.res_kuangxian_910_3,
                                                R.drawable.res_kuangxian_910_4,
                                                R.drawable.res_kuangxian_910_5},

                                                {R.drawable.res_kuangxian_108_1,
                                                R.drawable.res_kuangxian_108_2,
                                                R.drawable.res_kuangxian_108_3,
                                                R.drawable.res_kuangxian_108_4,
                                                R.drawable.res_kuangxian_108_5},

                                                {R.drawable.res_kuangxian_changconner_0,
                                                R.drawable.res_kuangxian_changconner_1,
                                                R.drawable.res_kuangxian_changconner_2,
                                                R.drawable.res_kuangxian_changconner_3,
                                                R.drawable.res_kuangxian_changconner_4},

                                                {R.drawable.res_kuangxian_shuconner_0,
                                                R.drawable.res_kuangxian_shuconner_1,
                                                R.drawable.res_kuangxian_shuconner_2,
                                                R.drawable.res_kuangxian_shuconner_3,
                                                R.drawable.res_kuangxian_shuconner_4}
                                                };


}
