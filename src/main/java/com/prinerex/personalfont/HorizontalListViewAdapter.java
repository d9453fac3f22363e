/*
 * Binds one row per CharItem in a horizontal character strip, showing the character, its code
 * after a backslash-u prefix and a preview image loaded from a per-font png named by the code.
 * When the png is missing, a worker thread asks CharacterCache whether the character exists and
 * tries to generate it, then posts the chosen image back to the UI thread. Each row's ViewHolder
 * records the position it was last bound to, so those late results can tell whether the row still
 * shows the same item. A separate private helper rasterizes one glyph from a list of
 * ExerciseCharItem contour records into a 500-pixel bitmap.
 */
package com.prinerex.personalfont;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.old.UserSession;
import com.prinerex.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {

    private ArrayList<CharItem> charList;
    private Context mContext;
    private String mFontID;
    private LayoutInflater mInflater;

    public HorizontalListViewAdapter(Context context, ArrayList<CharItem> charList,String fontID) {
        this.mContext = context;
        this.charList = charList;
        this.mFontID = fontID;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return charList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CharItem, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view that has no ViewHolder tag is treated like a new one and inflated again.
        if (convertView == null|| convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.personalfont_create_detail_fontname_item, null);
            holder.codeText = (TextView) convertView.findViewById(R.id.text_code);
            holder.sampleImage = (ImageView) convertView.findViewById(R.id.font_sample_image);
            holder.charText = (TextView) convertView.findViewById(R.id.text_char);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, before any async work starts, so callbacks for an older position see
        // a mismatch and skip.
        holder.position = position;
        holder.charText.setText(charList.get(position).getCharacter());
        holder.codeText.setText("\\u"+charList.get(position).getCode());
        // The path depends only on the font id and the code, so rows for the same code share one
        // png.
        String imagePath = FontFileUtils.getFontDir(mFontID) + charList
                .get(position).getCode() + ".png";

        // A missing png is generated on a worker thread, and the result is posted back with
        // runOnUiThread. That cast requires mContext to be an Activity. A result that arrives after
        // the row was reused for another position is dropped.
        if (!new File(imagePath).exists()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final String tempImagePath = FontFileUtils.getFontDir(mFontID) + charList
                            .get(position).getCode() + ".png";
                    // An image is generated only for characters the cache knows for this user and
                    // font; all others show the fallback null.png.
                    if (CharacterCache.getInstance().hasCharacter(UserSession.getInstance()
                            .getUserId(),mFontID, charList
                            .get(position).getCode())) {
                        // When generation returns true the png at tempImagePath is displayed; when
                        // it returns false the fallback image is shown instead.
                        if (FontFileUtils.generateCharImage(mFontID, charList
                                .get(position).getCode(), false, true)) {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The row may have been rebound to another position while the
                                    // worker ran; displaying here would put the wrong character's
                                    // image on it.
                                    if (holder.position != position) return;
                                    ImageLoader.getInstance().displayImage(
                                            "file://" + tempImagePath, holder.sampleImage,
                                            ImageOptions.getInstance().build());
                                }
                            });
                        } else {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder.position != position) return;
                                    ImageLoader.getInstance().displayImage(
                                            "file://" + FontFileUtils.getFallbackDir(mFontID) + "null.png",
                                            holder.sampleImage, ImageOptions.getInstance().build());
                                }
                            });
                        }
                    } else {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.position != position) return;
                                ImageLoader.getInstance().displayImage(
                                        "file://" + FontFileUtils.getFallbackDir(mFontID) + "null.png",
                                        holder.sampleImage, ImageOptions.getInstance().build());
                            }
                        });
                    }
                }
            });

        } else {
            ImageLoader.getInstance().displayImage("file://" + imagePath, holder.sampleImage,
                    ImageOptions.getInstance().build());
        }

        return convertView;
    }

    /**
     * Fills each contour of one glyph with XOR, so where filled areas overlap the pixels cancel
     * and leave holes. Records are walked by type: 1 draws a line to points[2], 2 draws a cubic
     * with points[1] and points[2] as controls, 3 ends a contour and 4 ends the glyph.
     */
    private Bitmap getFontCharBmp(ArrayList<ExerciseCharItem> tempList){
        int bmpSize = 500;
        // Coordinates are on a 500-unit grid: with bmpSize 500 the scale is 1.0, while a bmpSize
        // of 250 would give 0.5 and halve every point.
        float scale = (float) ((float) bmpSize/500.0);
        Bitmap tempBmp = Bitmap.createBitmap(bmpSize, bmpSize,Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tempBmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        paint.setColor(0xff000000);
        // The clip bounds, inset by one pixel on each side so that 0..500 becomes 1..499, are
        // stroked as a border after all contours have been filled.
        Rect tempRect=c.getClipBounds();
        tempRect.top++;
        tempRect.left++;
        tempRect.bottom--;
        tempRect.right--;

        if (tempList != null && tempList.size() > 0) {
            int i = 0;
            //画单个字形
            while(true){
                Path path = new Path();
                ExerciseCharItem glyph = tempList.get(i);
                GlyphPoint s = glyph.getPoints()[0];
                // 类型 4 为字形结束
                if (glyph.type == 4)
                    break;
                // Each contour starts at points[0] of its first record, which is also kept in s so
                // the contour can be closed there.
                path.moveTo((glyph.getPoints()[0].x)*scale, (glyph.getPoints()[0].y)*scale);
                while (glyph.type != 4) {
                    if (glyph.type == 1) {
                        path.lineTo((glyph.getPoints()[2].x)*scale, (glyph.getPoints()[2].y)*scale);
                    }
                    if (glyph.type == 2) {
                        ExerciseCharItem t = tempList.get(i + 1);
                        //如果当前为贝塞尔曲线控制点，并下个控制点为贝塞尔曲线结束点或笔画结束点
                        if (t.type == 3 || t.type == 4) {
                            path.cubicTo((glyph.getPoints()[1].x)*scale, (glyph.getPoints()[1].y)*scale
                                    , (glyph.getPoints()[2].x)*scale, (glyph.getPoints()[2].y)*scale
                                    , (s.x)*scale, (s.y)*scale);
                            i += 2;
                            break;
                        }
                        //如果为拐点则往后续清下一个
                        path.cubicTo((glyph.getPoints()[1].x)*scale, (glyph.getPoints()[1].y)*scale
                                , (glyph.getPoints()[2].x)*scale, (glyph.getPoints()[2].y)*scale
                                , (t.getPoints()[0].x)*scale, (t.getPoints()[0].y)*scale);
                    }
                    i++;
                    // A type 3 record ends the contour after i has moved past it, so the next
                    // outer pass starts a new path at the following record.
                    if (glyph.type == 3)
                        break;
                    glyph = tempList.get(i);
                }
                c.drawPath(path, paint);
                // Stops once the index runs past the list; otherwise the record at i either starts
                // another contour or is the type 4 terminator.
                if (i >= tempList.size())
                    break;
            }
        }
        // The border uses the same XOR paint, so wherever it crosses filled glyph pixels those
        // pixels become transparent.
        paint.setStyle(Paint.Style.STROKE);
        c.drawRect(tempRect, paint);
        c.save();
        return tempBmp;
    }

    private static class ViewHolder {
        private TextView charText;
        private ImageView sampleImage;
        private TextView codeText;
        private int position;
    }
}
