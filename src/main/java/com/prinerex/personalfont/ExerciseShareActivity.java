/*
 * Shows a practice-sheet picture passed in the launch extras and lets the user share a composed
 * card built from it. initData reads "pic_path" and "font_name", sizes the preview and card views
 * from the screen width, and fills the card with the user's nickname, the font name and today's
 * date. It then measures and lays out the card off-screen at its natural size. Tapping one of five
 * share buttons checks the network. getBookPic then renders the laid-out card into a PNG under the
 * external cache directory, drawing it only once per opening of the screen, and its path goes to
 * OperaShareLogic with a channel constant. Tapping the preview opens it full-size, and both back
 * actions just finish.
 */
package com.prinerex.personalfont;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.model.UserConfig;
import com.prinerex.view.OperaShareLogic;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.AppUtils;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ToastUtil;

import java.io.File;
import java.util.Calendar;

public class ExerciseShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Absolute path of the source picture, read from the "pic_path" extra and loaded into both the
     * preview and the card image.
     */
    private String          mImgUrl;
    /**
     * Target PNG path for the rendered card. It is fixed once in initData with a millisecond
     * timestamp, so each opening of the screen gets a new file while repeated shares within it
     * reuse the same one.
     */
    private String          mFileName;
    private ImageView       mImgShow;
    /**
     * Launch extras kept for onClick and the font-name lookup; it is null only when initData has
     * already called finish.
     */
    private Bundle          mB;
    /**
     * The card view that gets rendered into the shared image; it is assigned only when extras are
     * present.
     */
    private LinearLayout    layout_share;

    /**
     * 将一个view转换成bitmap
     */
    public static Bitmap convertViewToBitmap(View view, int bitmap_width, int bitmap_height) {
        // Returns null when the ARGB_8888 allocation throws OutOfMemoryError; at 4 bytes per pixel
        // a 1000 x 1500 view needs about 6,000,000 bytes.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);//这里将bitmap传入,canvas仅作为绘图,这里必须指定宽、高(可以是屏幕宽、高,可以是view的宽、高)
            // The white fill makes transparent areas of the view come out white in the saved PNG
            // instead of transparent.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);//将view画在canvas上,就是将view呈现在bitmap
        } catch (OutOfMemoryError ignored) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Renders the card only if mFileName does not exist yet, so the first share pays the drawing
     * cost and later calls just return the existing file. It depends on layout_share having been
     * measured and laid out in initData. Any exception is printed, shown as a toast and turned
     * into null, which the callers treat as "do not share".
     */
    private File getBookPic() {
        try {
            File bookfile = new File(mFileName);
            if (!bookfile.exists()) {
                Bitmap showbmp = convertViewToBitmap(layout_share, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
                BitmapUtils.saveBitmap(showbmp, mFileName, 100);
                // The bitmap is released right after saving because only the file is used from
                // here on.
                showbmp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建字帖图片失败，暂时无法分享");
            return null;
        }
        // A fresh File for the same path is returned whether the card was just drawn or already
        // existed.
        return new File(mFileName);
    }

    /***
     * 左上角 返回
     *
     */
    private void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the action-bar back both go through onBack, so they behave the same.
        onBack();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both the action-bar container and its icon get the listener, so a tap on either one
        // closes the screen.
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_left).setOnClickListener(this);
        findViewById(R.id.img_copypicshow).setOnClickListener(this);
        mImgShow = (ImageView) findViewById(R.id.img_copypicshow);
        LinearLayout layout_pic = (LinearLayout) findViewById(R.id.layout_bookpic);
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) layout_pic.getLayoutParams();
        rl_params.setMargins((int) QsHelper.getDimension(R.dimen.width_10), (int) QsHelper.getDimension(R.dimen.width_50), (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_pic.setLayoutParams(rl_params);
        LinearLayout.LayoutParams ll_params = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        // The preview is square, with width and height both equal to the screen width minus
        // width_60. For example, a 1080 px screen with width_60 at 120 px gives a 960 x 960
        // preview.
        ll_params.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        ll_params.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        ll_params.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(ll_params);
        Bundle bundle = getIntent().getExtras();
        mB = bundle;
        if (bundle != null) {
            mImgUrl = bundle.getString("pic_path");
            // Only the name is fixed here; the file itself is written later by getBookPic.
            mFileName = getExternalCacheDir().getAbsolutePath() + "/" + "sharecopy_" + "exercise" + "_" + System.currentTimeMillis() + ".png";
            try {
                // Disk and memory caching are turned off, so the view reads the current file
                // contents. A load failure is only printed, so the rest of the card still gets set
                // up.
                QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(mImgShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //分享渠道    开始
            findViewById(R.id.layout_popmenus_share_wechat).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_circle).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_qqfriend).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_qqzone).setOnClickListener(this);
            findViewById(R.id.layout_popmenus_share_sina).setOnClickListener(this);
            layout_share = (LinearLayout) findViewById(R.id.layout_share);
            TextView text_share_book_info = (TextView) findViewById(R.id.text_share_book_info);
            TextView text_share_username = (TextView) findViewById(R.id.text_share_username);
            RelativeLayout layout_share_top_img = (RelativeLayout) findViewById(R.id.layout_share_top_img);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layout_share_top_img.getLayoutParams();
            params1.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20);
            // Integer arithmetic, for example: a 1080 px screen with width_16 at 32 px gives (1080
            // - 64) * 820 / 734 = 833120 / 734 = 1135 px high.
            params1.height = (AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 820 / 734;
            layout_share_top_img.setLayoutParams(params1);
            ImageView img_share_pic = (ImageView) findViewById(R.id.img_share_pic);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img_share_pic.getLayoutParams();
            // The card picture is square: screen width minus width_20 three times in all. For
            // example, 1080 - 40 - 80 = 960 px when width_20 is 40 px.
            params2.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
            params2.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
            img_share_pic.setLayoutParams(params2);
            ImageView img_share_pic_logo = (ImageView) findViewById(R.id.img_share_pic_logo);
            // The logo is square. With the same 1080 px screen and 32 px width_16, its side is
            // 1016 * 80 / 343 = 81280 / 343 = 236 px after integer division.
            int in_logo_width = (AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_16) * 2) * 80 / 343;
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) img_share_pic_logo.getLayoutParams();
            params3.width = in_logo_width;
            params3.height = in_logo_width;
            img_share_pic_logo.setLayoutParams(params3);
            QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(img_share_pic);
            text_share_username.setText("临摹 | " + UserConfig.getInstance().nikeName);
            // The copy-info row is hidden on this card.
            findViewById(R.id.layout_copy_infos).setVisibility(View.GONE);
            L.e(initTag(), "font_name=" + mB.getString("font_name"));
            text_share_book_info.setText("字体 | " + mB.getString("font_name"));
            Calendar cal = Calendar.getInstance();
            String[] mon = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "June.", "July.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
            TextView tv_day = (TextView) findViewById(R.id.tv_day);
            String con = "";
            // Pads single-digit days, so day 7 shows "07" and day 15 shows "15".
            if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
                con = "0";
            }
            tv_day.setText(con + cal.get(Calendar.DAY_OF_MONTH));
            TextView tv_month_year = (TextView) findViewById(R.id.tv_month_year);
            // MONTH is zero-based and indexes the array directly, so 2 gives "Mar.". The year
            // follows with no space between.
            tv_month_year.setText(mon[cal.get(Calendar.MONTH)] + cal.get(Calendar.YEAR));
            // Measuring with UNSPECIFIED lets the card take its natural content size regardless of
            // the screen. Laying it out at 0,0 gives it bounds, so draw() in convertViewToBitmap
            // can paint the whole card later when getBookPic runs on a click.
            layout_share.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            layout_share.layout(0, 0, layout_share.getMeasuredWidth(), layout_share.getMeasuredHeight());
            layout_share.setDrawingCacheEnabled(true);
            layout_share.buildDrawingCache();
            //分享渠道    结束
        } else {
            // Without extras there is no picture to share, so the screen closes at once.
            finish();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show_share;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_copypicshow:
                // Reads the path again from the kept extras; an empty or missing value makes the
                // tap do nothing.
                String imgpath = (String) mB.get("pic_path");
                if (!TextUtils.isEmpty(imgpath)) {
                    File file = new File(imgpath);
                    PhotoPreviewDialog.showPhoto(this, file);
                }
                break;
            case R.id.iv_actionbar_left:
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.layout_popmenus_share_circle:
                // The network is checked before any rendering.
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.showToast(R.string.network_bad);
                } else {
                    // getBookPic runs twice here. The second call finds the file the first call
                    // wrote and returns it without redrawing.
                    if (getBookPic() != null) {
                        // Only the channel constant differs between the five share branches; the
                        // boolean argument is true in each.
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(OperaShareLogic.WECHAT_MOMENTS);
                    }
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.showToast(R.string.network_bad);
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(OperaShareLogic.QQ);
                    }
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.showToast(R.string.network_bad);
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(OperaShareLogic.QZONE);
                    }
                }
                break;
            case R.id.layout_popmenus_share_sina:
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.showToast(R.string.network_bad);
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(OperaShareLogic.SINA);
                    }
                }
                break;
            case R.id.layout_popmenus_share_wechat:
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.showToast(R.string.network_bad);
                } else {
                    if (getBookPic() != null) {
                        new OperaShareLogic(this, getBookPic().getAbsolutePath(), true).doSharePic(OperaShareLogic.WECHAT);
                    }
                }
                break;
            default:
                break;
        }
    }
}
