/*
 * A row of three star images that turns a score into 0 to 3 filled stars in one of three colour
 * sets. The score overloads, whether given numbers or text, all funnel into showStars(int, int,
 * int), which rates the share of right answers against fixed percentage cut-offs and calls the
 * matching showStar method. getStarCount applies the same cut-offs but only returns the count,
 * which showStars(int, int, boolean) can then display. Each showStar method sets all three images,
 * so a call with a known colour replaces the whole row. A new view starts with three empty yellow
 * stars.
 */
package com.prinerex.view;

import app.util.AppUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class StarsShowView extends LinearLayout {
    private ImageView mImgStarOne, mImgStarTwo, mImgStarThree;
    private Context mContext;
    /**
     * Colour codes taken by every show method; each code selects its own set of full and empty
     * drawables.
     */
    public static final int Color_Red=0;
    public static final int Color_Yellow=1;
    public static final int Color_DarkYellow=2;
    public StarsShowView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public StarsShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public static int getStarCount(int rightNum, int totalNum) {
        // The larger of the two counts is the denominator, so the share never goes past 100. A
        // total of 0 or less gives 0 stars.
        int tempTotalNum = totalNum >= rightNum ? totalNum : rightNum;
        if (tempTotalNum <= 0) {
            return 0;
        }
        // Integer percent, rounded down, is cut at 92, 88 and 70. With 25 questions, 23 right is
        // 92 and 3 stars, 22 is 88 and 2, 18 is 72 and 1, and 17 is 68 and 0. 30 right of 20
        // counts as 30 of 30, which is 100 and 3 stars.
        int value = (rightNum * 100) / tempTotalNum;
        int starCount;
        if (value >= 92) {
            starCount = 3;
        } else if (value >= 88) {
            starCount = 2;
        } else if (value >= 70) {
            starCount = 1;
        } else {
            starCount = 0;
        }
        return starCount;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Star size and gap are read through the application's resources and cut to whole pixels;
        // the gap goes on both sides of each star.
        int starWidth=(int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_18);
        int starMagin=(int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_3);
        // One params object is shared by all three stars, so changing it changes them all.
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starWidth,starWidth);
        starParams.setMargins(starMagin, 0, starMagin, 0);
        mImgStarOne = new ImageView(mContext);
        mImgStarOne.setLayoutParams(starParams);
        mImgStarTwo = new ImageView(mContext);
        mImgStarTwo.setLayoutParams(starParams);
        mImgStarThree = new ImageView(mContext);
        mImgStarThree.setLayoutParams(starParams);
        addView(mImgStarOne);
        addView(mImgStarTwo);
        addView(mImgStarThree);
        showStarNull(Color_Yellow);
    }

    /**
     * 重置图片大小和间隙大小
     */
    public void resetSize(int starWidth,int starMagin){
        // Sizes are in pixels; setting new params makes the row lay out again at the new size,
        // while the shown images stay as they are.
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starWidth,starWidth);
        starParams.setMargins(starMagin, 0, starMagin, 0);
        mImgStarOne.setLayoutParams(starParams);
        mImgStarTwo.setLayoutParams(starParams);
        mImgStarThree.setLayoutParams(starParams);
    }

    public void showStars(int rightNum, int totalNum,int color){
        // Same cut-offs as getStarCount, so the two must change together; an empty total shows no
        // filled stars.
        int tempTotalNum = totalNum >= rightNum ? totalNum : rightNum;
        if (tempTotalNum <= 0)
        {
            showStarNull(color);
            return;
        }
        int value = (rightNum * 100) / tempTotalNum;
        if (value >= 92)
        {
            showStarThree(color);
        }
        else if (value >= 88)
        {
            showStarTwo(color);
        }
        else if (value >= 70)
        {
            showStarOne(color);
        }
        else
        {
            showStarNull(color);
        }
    }

    /** The score's stars in yellow, the colour the score screens pass. */
    public void showStars(int rightNum, int totalNum) {
        showStars(rightNum, totalNum, Color_Yellow);
    }

    /** Scores as the server answers them (text); a text that is no number counts 0. */
    public void showStars(int rightNum, String totalNum, int color) {
        showStars(rightNum, AppUtils.parseIntSafe(totalNum), color);
    }

    /**
     * Both counts arrive as text and are parsed the same way; the stars are yellow.
     */
    public void showStars(String rightNum, String totalNum) {
        showStars(AppUtils.parseIntSafe(rightNum), AppUtils.parseIntSafe(totalNum), Color_Yellow);
    }

    public void showStars(String rightNum, String totalNum, int color) {
        showStars(AppUtils.parseIntSafe(rightNum), AppUtils.parseIntSafe(totalNum), color);
    }

    /**
     * Shows a count already worked out, such as getStarCount's result, without rating a score. A
     * count of 0, a negative count or one above 3 shows three empty stars.
     */
    public void showStars(int starCount,int color,boolean animation)
    {
        switch (starCount)
        {
            case 1:
                showStarOne(color);
                break;
            case  2:
                showStarTwo(color);
                break;
            case 3:
                showStarThree(color);
                break;
            default:
                showStarNull(color);
                break;
        }
    }

    /**
     * Fills the first star and empties the other two. A colour outside the three codes matches no
     * case and leaves all images unchanged, and the same holds for showStarTwo, showStarThree and
     * showStarNull.
     */
    private void showStarOne(int color){
        switch (color){
            case Color_Red:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new_red);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_empty_white_new_red);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new_red);
                break;
            case Color_Yellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_empty_white_new);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new);
                break;
            case Color_DarkYellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new_darkyellow);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_empty_white_new_darkyellow);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new_darkyellow);
                break;
        }
    }

    /**
     * Two full stars from the left, the third empty.
     */
    private void showStarTwo(int color){
        switch (color){
            case Color_Red:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new_red);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_full_white_new_red);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new_red);
                break;
            case Color_Yellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_full_white_new);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new);
                break;
            case Color_DarkYellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new_darkyellow);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_full_white_new_darkyellow);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new_darkyellow);
                break;
        }
    }

    /**
     * All three stars full, reached at 92 percent or more.
     */
    private void showStarThree(int color){
        switch (color){
            case Color_Red:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new_red);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_full_white_new_red);
                mImgStarThree.setImageResource(R.mipmap.ic_star_full_white_new_red);
                break;
            case Color_Yellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_full_white_new);
                mImgStarThree.setImageResource(R.mipmap.ic_star_full_white_new);
                break;
            case Color_DarkYellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_full_white_new_darkyellow);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_full_white_new_darkyellow);
                mImgStarThree.setImageResource(R.mipmap.ic_star_full_white_new_darkyellow);
                break;
        }
    }

    /**
     * All three stars empty: the starting state, and what a score under 70 percent or one with no
     * total shows.
     */
    private void showStarNull(int color){
        switch (color){
            case Color_Red:
                mImgStarOne.setImageResource(R.mipmap.ic_star_empty_white_new_red);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_empty_white_new_red);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new_red);
                break;
            case Color_Yellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_empty_white_new);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_empty_white_new);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new);
                break;
            case Color_DarkYellow:
                mImgStarOne.setImageResource(R.mipmap.ic_star_empty_white_new_darkyellow);
                mImgStarTwo.setImageResource(R.mipmap.ic_star_empty_white_new_darkyellow);
                mImgStarThree.setImageResource(R.mipmap.ic_star_empty_white_new_darkyellow);
                break;
        }
    }
}
