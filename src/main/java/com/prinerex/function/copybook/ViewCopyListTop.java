/*
 * Builds a header view for a copy list that shows the first list item's avatar, name and message
 * over a screen-wide square top image. showViews must be called with the data and wires two click
 * paths. Tapping the avatar opens that user's personal list. Tapping the top image either shows
 * the remote image directly or first composes a new image from the cached top image, the avatar
 * and the name. That composed image is written to AppConfig.TEMP_IMAGE_PATH and shown from there.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.AppConfig;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.CopyListNewFirstUserItem;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import app.util2.BitmapUtils;
import com.prinerex.util.ImageOptions;
import app.util2.CountFormatter;
import com.prinerex.view.CircleImageView;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class ViewCopyListTop extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private View mMainView;

    private ImageView mImgTop;
    private CircleImageView mImgHead;
    private TextView mTextInfo;
    private TextView mTextName;
    
    public ViewCopyListTop(Context context){
        super(context);
        mContext = context;
        
        initViews();
    }
    
    public ViewCopyListTop(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        
        initViews();
    }
    
    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated without a parent and then added to this LinearLayout, so its root
        // layout params are not applied.
        mMainView = inflater.inflate(R.layout.view_copylisttop, null);
        
        mImgTop = (ImageView)mMainView.findViewById(R.id.img_copylisttop);
        mImgHead = (CircleImageView)mMainView.findViewById(R.id.img_copylisttop_head);
        mTextInfo = (TextView)mMainView.findViewById(R.id.text_copylisttop_info);
        mTextName = (TextView)mMainView.findViewById(R.id.text_copylisttop_name);
        
        // 修改顶部图片控件的尺寸
        ViewGroup.LayoutParams p = mImgTop.getLayoutParams();
        // Width and height both take the screen width, so the top image is always a square, for
        // example 1080 by 1080 on a 1080-pixel-wide screen.
        p.width = ScreenUtils.getScreenWidth();
        p.height = ScreenUtils.getScreenWidth();
        mImgTop.setLayoutParams(p);
        
        this.addView(mMainView);
    }
    
    public void showViews(final String imgUrl, final List<CopyListNewFirstUserItem> items,
            final String version, final String color){
        // Only the first item is read; a null or empty list hides the whole header.
        if (items != null && items.size() > 0){
            setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(items.get(0).user_img_url, mImgHead, ImageOptions.getInstance().getHeadOptions());
            ImageLoader.getInstance().displayImage(imgUrl, mImgTop, ImageOptions.getInstance().getTopOptions());
            mTextInfo.setText(items.get(0).msg);
            mTextName.setText(items.get(0).user_name);
            mImgHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        // A non-numeric user_id throws NumberFormatException, which the catch
                        // absorbs, so the tap then does nothing.
                        intent.putExtra("account_id", Integer.parseInt(items.get(0).user_id));
                        ((Activity)mContext).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            });
            
            mImgTop.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (imgUrl == null){
                        ToastUtil.showToast(mContext, R.string.viewbookinfo_show_pic_error, ToastUtil.DEFAULT_DURATION);
                        return;
                    }
                    
                    // 判断版本号，如为2.2.0以上版本则提合成图，否则用老的图片查看操作
                    if (version == null || version.equals("") 
                            || CountFormatter.compareVersion(version, "2.2.0") < 0)
                    {
                        AppLog.logEvent("", "old");
                        // The host context must be a CopyListActivity here, or the cast throws.
                        PicShowDlg.show((CopyListActivity)mContext, "", "", imgUrl);
                    }else{
                        AppLog.logEvent("", "new");
                        // 预防原来就有图片路径的问题 如果提取目录中已存在图片 则在合成前将其删除
                        File tmp = new File(ImageLoader.getInstance().getDiscCache().get("file://" + AppConfig.TEMP_IMAGE_PATH).getPath());
                        if (tmp.exists()){ 
                            tmp.delete();
                        }
                        
                        // 2.进行操作：合成一张图然后打开查图页面
                        if (checkFontImgBefore(imgUrl, items.get(0).user_name, items.get(0).user_img_url, color)){
                            PicShowDlg.show((CopyListActivity)mContext, "", "", "file://" + AppConfig.TEMP_IMAGE_PATH);
                        }
                    }
                }
            });
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            default:
                break;
        }
    }
    
    /**
     * 点击图片的检查合成
     */
    private boolean checkFontImgBefore(String cpysUrl, String fontName, String fontImgUrl, String color){
        boolean ret = false;
        Bitmap headBitmap = null;
        Bitmap contentBitmap = null;

     // 1.检查合成图片
        // 1.1原始帖子图片是否存在
        if (!(new File(ImageLoader.getInstance().getDiscCache().get(cpysUrl).getPath())).exists()){
            ToastUtil.showToast(mContext, R.string.viewcopylist_check_pic, ToastUtil.DEFAULT_DURATION);
            return ret;
        }
        
        // 1.2原始头像图片是否存在,若不存在则用默认头像替换
        if (fontImgUrl != null && !fontImgUrl.equals("")){
            if (new File(ImageLoader.getInstance().getDiscCache().get(fontImgUrl).getPath()).exists()){
                headBitmap = BitmapFactory.decodeFile(ImageLoader.getInstance().getDiscCache().get(fontImgUrl).getPath());
            }else{
                ToastUtil.showToast(mContext, R.string.viewcopylist_check_pic, ToastUtil.DEFAULT_DURATION);
                return ret;
            }
        }else{
            headBitmap = BitmapUtils.decodeResource(R.drawable.bg_onlineimg_default_userportrait, 60, 60);;
        }
        
        // 1.3缩放头像至适合大小
        contentBitmap = BitmapFactory.decodeFile(ImageLoader.getInstance().getDiscCache().get(cpysUrl).getPath());
        if (contentBitmap == null || headBitmap == null){
            ToastUtil.showToast(mContext, R.string.viewbookinfo_check_pic_error, ToastUtil.DEFAULT_DURATION);
            return ret;
        }
        
        Matrix m = new Matrix();
        // Scales the avatar to 54 pixels wide with the same factor on both axes, for example 0.5
        // for a 108-pixel avatar, giving 54 by 54.
        float mSX = 54.0F / headBitmap.getWidth();
        m.postScale(mSX, mSX);
        headBitmap = Bitmap.createBitmap(headBitmap, 0, 0,
                    headBitmap.getWidth(), headBitmap.getHeight(),m, true);
        // The copy gives a mutable ARGB_8888 avatar for drawing.
        headBitmap = headBitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        // 1.4合成图片
        Bitmap bmNew = null;
        // Canvas needs a mutable bitmap, so the decoded top image is copied as mutable RGB_565 and
        // drawn on in place.
        bmNew = contentBitmap.copy(Bitmap.Config.RGB_565, true);
        bmNew = toConformBitmap(bmNew, headBitmap, fontName, color);
        
        // 1.5保存合成图，准备查看
        try {
            BitmapUtils.saveBitmap(bmNew, AppConfig.TEMP_IMAGE_PATH
                    , 100);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, R.string.viewbookinfo_check_pic_error, ToastUtil.DEFAULT_DURATION);
            return ret;
        }
        
        // The result is set before recycling, so nothing in the cleanup below changes the return
        // value.
        ret = true;
        
        // 2.释放资源
        try{
            if (bmNew != null) bmNew.recycle();
            if (contentBitmap != null) contentBitmap.recycle();
            if (headBitmap != null) headBitmap.recycle();
        }catch(Exception e){}
        
        return ret;
    }

    /**
     * Draws onto the background and returns that same bitmap, not a new one.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground, String fontName, String color) {
        Canvas canvas = new Canvas(background);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
        // The avatar's top-left corner is fixed at (36, 550) in background pixels. A 54-pixel
        // avatar spans x from 36 to 90 and y from 550 to 604.
        canvas.drawBitmap(BitmapUtils.convertBitmap(foreground), 36, 550, null);
        
        String cpy = "";
        if (fontName != null) cpy = fontName;
        Paint p = new Paint();
        p.setTextSize(30);
        try{
            // An unparsable color leaves the Paint at its default black.
            p.setColor(Color.parseColor(color));
        }catch(Exception e){
            e.printStackTrace();
        }
        // The text baseline at y 590 falls inside the avatar's vertical span. The x of 105 leaves
        // a 15-pixel gap after the avatar's right edge at 90.
        canvas.drawText(cpy, (float)105, (float)590, p);
        
        canvas.save(Canvas.ALL_SAVE_FLAG);//保存  
        canvas.restore();
        
        return background;
    }
}
