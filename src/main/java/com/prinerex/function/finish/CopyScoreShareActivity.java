/*
 * Shows the user's copied-writing image and builds a share card around it from intent extras: the
 * same image, the nickname, stars from the score and overall score, a rank line and today's date.
 * initData sizes the views from the screen width, fills the card, then measures and lays out the
 * card off-screen so it has a fixed size. A share button checks the network, then getBookPic
 * renders that card to a PNG in the external cache the first time it is needed and hands its path
 * to ShareHelper with a channel code. Without extras, or when the font has no character ids, the
 * screen closes at once.
 */
package com.prinerex.function.finish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.CopyScoreStore;
import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ShareHelper;
import com.prinerex.view.StarsShowView;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class CopyScoreShareActivity extends BaseActivity implements View.OnClickListener {
    private String mImgUrl;
    private ImageView mImgShow;
    private int mScore;
    private String mFontId;
    private Bundle mBundle;
    private String mFileName;
    private String mBrushColor;
    private int mCopyId;
    private int mCharactersCount;
    private LinearLayout layout_share;
    private int mAllScore;

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show_share;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_left).setOnClickListener(this);
        findViewById(R.id.img_copypicshow).setOnClickListener(this);
        mImgShow = (ImageView) findViewById(R.id.img_copypicshow);
        LinearLayout layout_bookpic = (LinearLayout) findViewById(R.id.layout_bookpic);
        RelativeLayout.LayoutParams bok_pic_params = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        // The book picture block gets width_10 side margins and a width_50 top margin and no
        // bottom margin.
        bok_pic_params.setMargins((int) QsHelper.getInstance().getDimension(R.dimen.width_10), (int) QsHelper.getInstance().getDimension(R.dimen.width_50),
                (int) QsHelper.getInstance().getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(bok_pic_params);
        LinearLayout.LayoutParams img_show_params = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        // Width and height use the same value, so the preview is a square whose side is the screen
        // width minus width_60.
        img_show_params.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_60);
        img_show_params.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_60);
        img_show_params.setMargins((int) QsHelper.getInstance().getDimension(R.dimen.width_20), (int) QsHelper.getInstance().getDimension(R.dimen.width_20),
                (int) QsHelper.getInstance().getDimension(R.dimen.width_20), (int) QsHelper.getInstance().getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(img_show_params);


        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mImgUrl = mBundle.getString("img");
            mScore = mBundle.getInt("score");
            mAllScore = mBundle.getInt("mm_score_allcurrent");
            mFontId = mBundle.getString("fontId");
            mBrushColor = mBundle.getString("brush_color");
            mCopyId = mBundle.getInt("copyId");
            mCharactersCount = mBundle.getInt("charactersCount");
            // The file name depends only on copyId. Any earlier image for it is removed here, so the
            // first share on this screen renders the current card.
            mFileName = getExternalCacheDir().getAbsolutePath() + "/sharecopy_" + mCopyId + ".png";
            new File(mFileName).delete();
            try {
                // A failed load is only printed, and the rest of the setup still runs with an
                // empty preview.
                QsHelper.getInstance().getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(mImgShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> charactersId = FontInfo.getFontCharactersId(mFontId);
            // With no character ids for this font, the writing screen is closed as well as this
            // one, so going back does not return to it.
            if (charactersId == null) {
                ActivityHelper.finishActivity(CopyWritingActivity.class);
                finish();
            } else {
                // collect the score of every character, negative scores count as 0
                double[] yv = new double[charactersId.size()];
                int completeCharacters = 0;
                int z = 0;
                for (int i = 0; i < yv.length; i++) {
                    // Scores are read by the loop position i, so the stored character scores are
                    // assumed to follow the same order as charactersId.
                    int isCharacterComplete = CopyScoreStore.getInstance().getCharacterScore(mFontId, i);
                    AppLog.debug("", "id=" + i + "   score=" + isCharacterComplete);
                    if (isCharacterComplete >= 0) {
                        completeCharacters++;
                    }
                    yv[z] = isCharacterComplete >= 0 ? isCharacterComplete : 0;
                    z++;
                }

                findViewById(R.id.layout_popmenus_share_wechat).setOnClickListener(this);
                findViewById(R.id.layout_popmenus_share_circle).setOnClickListener(this);
                findViewById(R.id.layout_popmenus_share_qqfriend).setOnClickListener(this);
                findViewById(R.id.layout_popmenus_share_qqzone).setOnClickListener(this);
                findViewById(R.id.layout_popmenus_share_sina).setOnClickListener(this);
                layout_share = (LinearLayout) findViewById(R.id.layout_share);
                TextView text_info = (TextView) findViewById(R.id.text_share_book_info);
                TextView text_user_info = (TextView) findViewById(R.id.text_share_username);
                RelativeLayout share_top_img = (RelativeLayout) findViewById(R.id.layout_share_top_img);
                LinearLayout.LayoutParams share_top_img_params = (LinearLayout.LayoutParams) share_top_img.getLayoutParams();
                share_top_img_params.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_20);
                // The height scales the screen width minus twice width_16 by 820/734 using integer
                // division. For example, with a 1080 px screen and width_16 at 48 px: (1080 − 96)
                // × 820 / 734 = 806880 / 734 → 1099 px.
                share_top_img_params.height = (ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_16) * 2) * 820 / 734;
                share_top_img.setLayoutParams(share_top_img_params);

                ImageView img_show = (ImageView) findViewById(R.id.img_share_pic);
                LinearLayout.LayoutParams img_show_params1 = (LinearLayout.LayoutParams) img_show.getLayoutParams();
                // Screen width minus three times width_20, with the height set to match, so the
                // shared picture is square. For example, with 1080 px and width_20 at 60 px, the
                // side is 900 px.
                img_show_params1.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_20) - (int) QsHelper.getInstance().getDimension(R.dimen.width_20) * 2;
                img_show_params1.height = img_show_params1.width;
                img_show.setLayoutParams(img_show_params1);

                ImageView logo_show = (ImageView) findViewById(R.id.img_share_pic_logo);
                // Same base width as the top image, scaled by 80/343. For example, (1080 − 96) ×
                // 80 / 343 = 78720 / 343 → 229 px for both sides of the logo.
                int lightShow_wh = (ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_16) * 2) * 80 / 343;
                RelativeLayout.LayoutParams logo_params = (RelativeLayout.LayoutParams) logo_show.getLayoutParams();
                logo_params.width = lightShow_wh;
                logo_params.height = lightShow_wh;
                logo_show.setLayoutParams(logo_params);
                // This load has no try block, unlike the preview load above, so an exception here
                // is not caught inside initData.
                QsHelper.getInstance().getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(img_show);

                text_user_info.setText("临摹 | " + UserConfig.getInstance().nikeName);

                // The card hides the book info line and shows the copy info block in its place.
                text_info.setVisibility(View.GONE);

                findViewById(R.id.layout_copy_infos).setVisibility(View.VISIBLE);

                StarsShowView star_share = (StarsShowView) findViewById(R.id.copy_stars);
                star_share.showStars(mScore,mAllScore);
                TextView text_brushcolor_info = (TextView) findViewById(R.id.text_share_bookcopy_info);
                StringBuilder textBrushcolorInfo = new StringBuilder();
                // Builds the ranking label followed by "rank/all_copy_count | ". A missing extra
                // reads as 0, giving "0/0 | ".
                textBrushcolorInfo.append("排名").append(String.format("%d/%d | ", mBundle.getInt("rank"), mBundle.getInt("all_copy_count")));
                text_brushcolor_info.setText(textBrushcolorInfo.toString());

                Calendar calendarInfo = Calendar.getInstance();
                String[] monthsInfo = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
                ((TextView) findViewById(R.id.tv_day)).setText(calendarInfo.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendarInfo.get(Calendar.DAY_OF_MONTH) : calendarInfo.get(Calendar.DAY_OF_MONTH) + "");
                ((TextView) findViewById(R.id.tv_month_year)).setText(monthsInfo[calendarInfo.get(Calendar.MONTH)] + calendarInfo.get(Calendar.YEAR));

                // UNSPECIFIED specs let the card take its natural size even though it is not
                // attached at a fixed size. The layout call then fixes getMeasuredWidth/Height,
                // which getBookPic uses later to size the bitmap.
                layout_share.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                layout_share.layout(0, 0, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
                layout_share.setDrawingCacheEnabled(true);
                layout_share.buildDrawingCache();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.layout_popmenus_share_circle:
                // Every share branch repeats the same two steps: stop with an error toast when
                // offline, then share only when a card file can be produced.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                    break;
                }
                // getBookPic is called twice. The first call renders and saves the card if the
                // file is absent, and the second finds the file and just returns it.
                if (getBookPic() != null) {
                    new ShareHelper(this, getBookPic().getAbsolutePath(), true)
                            .share(false, mCopyId + "", 4);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                    break;
                }
                if (getBookPic() != null) {
                    new ShareHelper(this, getBookPic().getAbsolutePath(), true)
                            .share(false, mCopyId + "", 2);
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                    break;
                }
                if (getBookPic() != null) {
                    new ShareHelper(this, getBookPic().getAbsolutePath(), true)
                            .share(false, mCopyId + "", 1);
                }
                break;
            case R.id.layout_popmenus_share_sina:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                    break;
                }
                if (getBookPic() != null) {
                    new ShareHelper(this, getBookPic().getAbsolutePath(), true)
                            .share(false, mCopyId + "", 0);
                }
                break;
            case R.id.layout_popmenus_share_wechat:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                    break;
                }
                if (getBookPic() != null) {
                    new ShareHelper(this, getBookPic().getAbsolutePath(), true)
                            .share(false, mCopyId + "", 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the card file, rendering it only when no file exists at mFileName. Because initData
     * deletes that file, the first share on this screen draws the current card and later shares
     * reuse it. Any exception during rendering or saving shows a toast and yields null, and the
     * callers then skip sharing.
     */
    private File getBookPic() {
        try{
            File gridViewFile=new File(mFileName);
            if(!gridViewFile.exists()){
                // Uses the size fixed by the off-screen measure and layout in initData. If that
                // step never ran (for example, the screen was closing), layout_share is null and
                // the NullPointerException lands in the catch below.
                Bitmap gridViewBitmap = convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
                BitmapUtils.saveBitmap(gridViewBitmap,mFileName,100);
                // After an out-of-memory render the bitmap is null, so recycle throws a
                // NullPointerException at the latest here, and the catch turns it into the failure
                // toast and a null result.
                gridViewBitmap.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
            QsToast.show("创建作品图片失败，暂时无法分享");
            return null;
        }

        return new File(mFileName);
    }

    private void onBack() {
        this.finish();
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, which costs 4 bytes per pixel;
     * for example, 1000 × 1500 px needs 6,000,000 bytes. If allocation runs out of memory, it
     * requests a garbage collection and returns null instead of throwing, so callers must handle a
     * null result.
     */
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }
}
