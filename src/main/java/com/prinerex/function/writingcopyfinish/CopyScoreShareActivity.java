/*
 * Displays a finished copy-writing picture and its score, and turns a share card view
 * (layout_share) into a PNG for sharing. initData reads the launch extras and sizes the picture
 * and card views from the screen width. It then fills the card with the picture, nickname, stars,
 * rank and today's date, and measures and lays out the card so it has a size. A share click checks
 * the network, then calls getBookPic, which draws the card through convertViewToBitmap into a file
 * whose name is fixed per screen instance. The file path goes to OperaShareLogic with the chosen
 * target constant. Missing extras or a null character list close the screen.
 */
package com.prinerex.function.writingcopyfinish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.view.OperaShareLogic;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.AppLog;
import app.common.FontConfig;
import com.prinerex.view.ToastUtil;
import app.util.AppUtils;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class CopyScoreShareActivity extends BaseActivity implements View.OnClickListener {
    private int mScore;

    private String mBrushColor; //笔刷样式


    /**
     * Local file path of the copy image. It is loaded into both mImgShow and the card's
     * img_share_pic.
     */
    private String mImgUrl;
    private ImageView mImgShow; //图片
    /**
     * Target PNG path for the rendered card. It is built once in initData and reused by every
     * later share.
     */
    private String mFileName;
    private int mCharactersCount;
    private LinearLayout layout_share;
    private String mCopyId;
    /**
     * Launch extras. initData reads all its values here, and finishes at once if there are none.
     */
    private Bundle mB;
    private int mAllScore;
    private String mFontId;


    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_left).setOnClickListener(this);

        findViewById(R.id.img_copypicshow).setOnClickListener(this);
        // mImgShow and layout_bookpic get their margins and sizes in code, from R.dimen values and
        // the current screen width.
        mImgShow = findViewById(R.id.img_copypicshow);
        LinearLayout layout_bookpic = findViewById(R.id.layout_bookpic);
        RelativeLayout.LayoutParams mlayoutparam = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        mlayoutparam.setMargins((int) QsHelper.getDimension(R.dimen.width_10),
                (int) QsHelper.getDimension(R.dimen.width_50), (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(mlayoutparam);


        LinearLayout.LayoutParams mlayoutparam2 = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        mlayoutparam2.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        // Width and height use the same expression, so the picture is a square: screen width minus
        // width_60.
        mlayoutparam2.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);

        mlayoutparam2.setMargins((int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(mlayoutparam2);


        mB = getIntent().getExtras();
        if (mB != null) {
            mImgUrl = mB.getString("img");
            mScore = mB.getInt("score");
            mAllScore = mB.getInt("mm_score_allcurrent");
            mFontId = mB.getString("fontId");
            mBrushColor = mB.getString("brush_color");
            mCopyId = mB.getString("copyId");
            mCharactersCount = mB.getInt("charactersCount");
            // The copy id and the current millisecond go into the name, so each opening of this
            // screen writes its own file in the external cache directory.
            mFileName = getExternalCacheDir().getAbsolutePath() + "/sharecopy_" + mCopyId + "_" + System.currentTimeMillis() + ".png";
            // Load failures are only printed, so setup goes on even if the picture cannot be
            // shown.
            try {
                QsHelper.getImageHelper()
                        .noDiskCache()
                        .noMemoryCache()
                        .load(new File(mImgUrl))
                        .into(mImgShow);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<Integer> list = FontInfo.getFontCharactersId(mFontId, false);
            // A null list for mFontId finishes CopyWritingActivity instances through
            // ActivityStackUtil and closes this screen before any share view is set up.
            if (list == null) {
                ActivityStackUtil.finishActivities(CopyWritingActivity.class);
                finish();
                return;
            }
            double[] allScore = new double[list.size()];

            // For each index from 0 to list.size() minus 1, the stored exercise score is read. A
            // negative stored value becomes 0 in allScore; j always equals i.
            for (int i = 0, j = 0, size = list.size(); i < size; i++, j++) {
                int currentScore = FontConfig.getInstance().getExerciseStoredValue(mFontId, i);
                AppLog.error("", "id=" + i + "   score=" + currentScore);
                allScore[j] = currentScore < 0 ? 0 : currentScore;
            }

            findViewById(R.id.layout_popmenus_share_wechat).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_circle).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_qqfriend).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_qqzone).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_sina).setOnClickListener(this);

            layout_share = findViewById(R.id.layout_share);
            TextView tiem = findViewById(R.id.text_share_book_info);
            TextView name = findViewById(R.id.text_share_username);
            RelativeLayout layout_share_top_img = findViewById(R.id.layout_share_top_img);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout_share_top_img.getLayoutParams();
            param.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2;
            // The card's top area keeps a 734:820 width-to-height ratio. For example, a 1080 px
            // screen with width_16 at 48 px gives 984 px wide and 984*820/734 = 1099 px high,
            // using integer division.
            param.height = (AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 820 / 734;
            layout_share_top_img.setLayoutParams(param);

            ImageView img_share_pic = findViewById(R.id.img_share_pic);
            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) img_share_pic.getLayoutParams();
            // Screen width minus three width_20 margins, used for both sides, so the shared
            // picture is square.
            param2.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) -
                    (int) QsHelper.getDimension(R.dimen.width_20) * 2;
            param2.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) -
                    (int) QsHelper.getDimension(R.dimen.width_20) * 2;
            img_share_pic.setLayoutParams(param2);


            ImageView img_share_pic_logo = findViewById(R.id.img_share_pic_logo);
            // The logo is a square 80/343 of the card width. With the 984 px example above, that
            // is 78720/343 = 229 px.
            int imgs_share_pic_Logo_Param_width = (AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 80 / 343;
            RelativeLayout.LayoutParams imgs_share_pic_Logo_Param = (RelativeLayout.LayoutParams) img_share_pic_logo.getLayoutParams();
            imgs_share_pic_Logo_Param.width = imgs_share_pic_Logo_Param_width;
            imgs_share_pic_Logo_Param.height = imgs_share_pic_Logo_Param_width;
            img_share_pic_logo.setLayoutParams(imgs_share_pic_Logo_Param);


            QsHelper.getImageHelper().noDiskCache()
                    .noMemoryCache()
                    .load(new File(mImgUrl)).into(img_share_pic);
            name.setText("临摹 | " + UserConfig.getInstance().nikeName);


            // The book-info line is hidden and the copy block, with stars, rank and date, is shown
            // in its place.
            tiem.setVisibility(View.GONE);
            findViewById(R.id.layout_copy_infos).setVisibility(View.VISIBLE);

            StarsShowView mCopyStars = findViewById(R.id.copy_stars);
            mCopyStars.showStars(mScore, mAllScore, 1);
            TextView text_share_bookcopy_info = findViewById(R.id.text_share_bookcopy_info);
            // Builds the rank line from two string extras. If either key is missing, String.format
            // prints "null" in its place.
            text_share_bookcopy_info.setText(String.format("排名%s/%s | ", mB.getString("mRank"), mB.getString("all_copy_count")));

            Calendar ca = Calendar.getInstance();
            // Indexed by Calendar.MONTH, which counts from 0, so index 0 gives "Jan." and 11 gives
            // "Dec.".
            String[] months = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};

            TextView tv_month_year, tv_day;
            tv_day = findViewById(R.id.tv_day);
            tv_month_year = findViewById(R.id.tv_month_year);

            // Days below 10 get a leading zero, so the 7th shows as "07" and the 15th as "15".
            if (ca.get(Calendar.DAY_OF_MONTH) < 10) {
                tv_day.setText("0" + ca.get(Calendar.DAY_OF_MONTH));
            } else {
                tv_day.setText("" + ca.get(Calendar.DAY_OF_MONTH));
            }
            // The month abbreviation is joined to the four-digit year with no space between them.
            tv_month_year.setText(months[ca.get(Calendar.MONTH)] + ca.get(Calendar.YEAR));

            // The card is measured with UNSPECIFIED in both directions and laid out at its
            // measured size. getBookPic reads getMeasuredWidth/Height later, so the card needs a
            // real size before it is drawn into a bitmap.
            layout_share.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout_share.layout(0, 0, layout_share.getMeasuredWidth(),
                    layout_share.getMeasuredHeight());
            layout_share.setDrawingCacheEnabled(true);
            layout_share.buildDrawingCache();

        } else {
            finish();
        }
    }

    private void onBack() {
        finish();
    }

    /*
     * 生成字帖图片文件
     */
    private File getBookPic() {

        //生成图片
        try {
            // The file is drawn and saved only when it does not exist yet. The first share on this
            // screen renders the card, and later shares, including the second call made by each
            // click handler, just return the existing path.
            File file = new File(mFileName);
            if (!file.exists()) {
                Bitmap bitmap = convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(),
                        layout_share.getMeasuredHeight());
                BitmapUtils.saveBitmap(bitmap, mFileName, 100);
                // If convertViewToBitmap returned null, this call throws a NullPointerException.
                // The catch below then shows the toast and returns null.
                bitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建字帖图片失败，暂时无法分享");
            return null;
        }
        return new File(mFileName);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show_share;
    }

    /**
     * 把一个 View 对象转换为 Bitmap
     */
    public static Bitmap convertViewToBitmap(View view, int w, int h) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 利用bitmap生成画布
            Canvas canvas = new Canvas(bitmap);// 把view中的内容绘制在画布上
            // The canvas is filled with white before the view is drawn, so transparent parts of
            // the card come out white in the saved image.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (java.lang.OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both back ids go to onBack. Each share id repeats the same steps with its own
        // OperaShareLogic target constant; other ids do nothing.
        switch (viewId) {
            case R.id.vg_actionbar_left:
            case R.id.iv_actionbar_left:
                onBack();
                break;

            case R.id.layout_popmenus_share_wechat:
                // The network check uses the application instance as context. With no network, a
                // toast is shown and nothing is rendered or shared.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                } else {
                    // The first getBookPic call renders the file or fails. The second one only
                    // reuses the written file to get its absolute path for OperaShareLogic.
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false,
                                "" + mCopyId, OperaShareLogic.WECHAT);
                    }

                }
                break;
            case R.id.layout_popmenus_share_circle:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false,
                                "" + mCopyId, OperaShareLogic.WECHAT_MOMENTS);
                    }

                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false,
                                "" + mCopyId, OperaShareLogic.QQ);
                    }

                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false,
                                "" + mCopyId, OperaShareLogic.QZONE);
                    }

                }
                break;
            case R.id.layout_popmenus_share_sina:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doShareFontPic(false,
                                "" + mCopyId, OperaShareLogic.SINA);
                    }

                }
                break;
        }
    }
}
