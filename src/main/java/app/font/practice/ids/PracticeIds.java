/*
 * Static resource id tables for the practice screens: the view ids of the font book category
 * labels and the share picture backgrounds.
 */
package app.font.practice.ids;

import com.prinerex.R;

public class PracticeIds {
    /**
     * Code that indexes this array depends on its order. tv_font_book_category comes last, after
     * category10, and there is no category2 entry.
     */
    public static final int[] ids = {
            R.id.tv_font_book_category1,
            R.id.tv_font_book_category3,
            R.id.tv_font_book_category4,
            R.id.tv_font_book_category5,
            R.id.tv_font_book_category6,
            R.id.tv_font_book_category7,
            R.id.tv_font_book_category8,
            R.id.tv_font_book_category9,
            R.id.tv_font_book_category10,
            R.id.tv_font_book_category
    };

    /** Backgrounds of the practice result picture that is shared; one is picked at random. */
    public static final int[] SHARE_BACKGROUNDS = {
            R.drawable.bg_practice_share_1,
            R.drawable.bg_practice_share_2,
            R.drawable.bg_practice_share_3
    };
}
