/*
 * Shows the result of a finished challenge and lets the user share a challenge link. initData
 * reads the bound launch values, loads the picture from a local file, highlights up to three stars
 * and prints the score. Each share button first checks the network, then passes a title, a message
 * built from the user's nickname, mShareUrl and a local logo image path to PlatformLogic, with a
 * new ShareCallback. getLogoPath writes the logo file on first use, and every share reuses it.
 */
package com.prinerex.function.writingcopyfinish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.openplatform.PlatformLogic;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.AppPaths;
import app.common.share.ShareCallback;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;

import java.io.File;

public class ChallengeSuccessShareActivity extends BaseActivity {
    @Bind(R.id.img_copypicshow)
    public ImageView img_copypicshow;
    @Bind(R.id.img_star1)
    public ImageView img_star1;
    @Bind(R.id.img_star2)
    public ImageView img_star2;
    @Bind(R.id.img_star3)
    public ImageView img_star3;
    @Bind(R.id.tv_score)
    public TextView tv_score;
    /**
     * Filled from the launch bundle under the key shown. Every share target gets this link;
     * mPicPath, by contrast, is a local file path used only for display.
     */
    @BindBundle("share_url")
    public String mShareUrl;
    @BindBundle("share_star_count")
    public int mStarCount;
    @BindBundle("share_score")
    public int mScore;
    @BindBundle("share_pic_path")
    public String mPicPath;

    @Override
    public int layoutId() {
        return R.layout.activity_challenge_success_share;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Memory and disk caching are both turned off, so the picture is read straight from the
        // file at mPicPath.
        QsHelper.getImageHelper().load(new File(mPicPath)).noMemoryCache().noDiskCache().into(img_copypicshow);
        // Star n is lit together with all stars below it. A count of 0, a negative count or any
        // count above 3 falls to default, and no star is selected.
        switch(mStarCount){
            case 1:
                img_star1.setSelected(true);
                break;
            case 2:
                img_star1.setSelected(true);
                img_star2.setSelected(true);
                break;
            case 3:
                img_star1.setSelected(true);
                img_star2.setSelected(true);
                img_star3.setSelected(true);
                break;
            default:
                break;
        }
        // The score is shown as a plain integer, for example 87 becomes "87".
        tv_score.setText(String.valueOf(mScore));
    }

    @Override
    @OnClick({R.id.vg_actionbar_left, R.id.layout_popmenus_share_wechat, R.id.layout_popmenus_share_circle, R.id.layout_popmenus_share_qqfriend, R.id.layout_popmenus_share_qqzone, R.id.layout_popmenus_share_sina})
    public void onViewClick(@NonNull View v) {
        // Back closes the screen. The five share ids each follow the same steps: check the
        // network, build the text, then call the matching PlatformLogic method.
        switch(v.getId()){
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_popmenus_share_wechat:
                // With no network, a toast is shown and the method returns before any share call
                // is made.
                if(!NetworkUtil.isNetworkAvailable(this)){
                    QsToast.show(R.string.network_bad);
                    return;
                }else{
                    String title = "指耕不辍，汉字不冷";
                    String content = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                    PlatformLogic.getInstance().shareToWeChat(this, "Wechat", title, content, mShareUrl, getLogoPath(), true, true, new ShareCallback());
                }
                break;
            case R.id.layout_popmenus_share_circle:
                if(!NetworkUtil.isNetworkAvailable(this)){
                    QsToast.show(R.string.network_bad);
                    return;
                }else{
                    // Unlike the other targets, this one uses the nickname challenge sentence as
                    // both the title and the content.
                    String titleCircle = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                    String contentCircle = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                    PlatformLogic.getInstance().shareToWeChat(this, "WechatMoments", titleCircle, contentCircle, mShareUrl, getLogoPath(), true, true, new ShareCallback());
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if(!NetworkUtil.isNetworkAvailable(this)){
                    QsToast.show(R.string.network_bad);
                    return;
                }else{
                    String title = "指耕不辍，汉字不冷";
                    String content = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                    PlatformLogic.getInstance().shareToQQ(true, title, content, getLogoPath(), mShareUrl, true, new ShareCallback());
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if(!NetworkUtil.isNetworkAvailable(this)){
                    QsToast.show(R.string.network_bad);
                    return;
                }else{
                    String titleQzon = "指耕不辍，汉字不冷";
                    String contentQzon = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                    PlatformLogic.getInstance().shareToQzone(this, true, false, titleQzon, contentQzon, getLogoPath(), mShareUrl, true, new ShareCallback());
                }
                break;
            case R.id.layout_popmenus_share_sina:
                if(!NetworkUtil.isNetworkAvailable(this)){
                    QsToast.show(R.string.network_bad);
                    return;
                }else{
                    String title = "指耕不辍，汉字不冷";
                    String content = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                    PlatformLogic.getInstance().shareToSina(title, content, mShareUrl, getLogoPath(), true, new ShareCallback());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a fixed path under AppPaths.imgTempPath. The launcher icon is decoded and saved
     * there as a quality-100 PNG only when no file exists yet; later shares reuse the saved file.
     */
    private String getLogoPath() {
        String path = AppPaths.imgTempPath + "/mylogo.png";
        File file = new File(path);
        if(!file.exists()){
            Bitmap logoBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            BitmapUtils.saveBitmap(logoBmp, path, 100);
            // The decoded bitmap is needed only for saving, so it is recycled right after the
            // write.
            logoBmp.recycle();
        }
        return path;
    }
}
