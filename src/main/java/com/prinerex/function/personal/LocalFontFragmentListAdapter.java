package com.prinerex.function.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.FontInfoLocal;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.OperaDlgLocalFontsItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LocalFontFragmentListAdapter extends BaseAdapter {

    private List<FontInfoLocal> mLocalFonts;
    private Context mContext;
    private LayoutInflater mInflater;

    public LocalFontFragmentListAdapter(Context context, List<FontInfoLocal> localFonts) {
        mContext = context;
        mLocalFonts = localFonts;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the held list with the caller's list, then asks the list view to redraw. The
     * fragments call this on every refresh after the first.
     */
    public void notifyDataSetChanged(List<FontInfoLocal> localFonts) {
        mLocalFonts = localFonts;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocalFonts.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocalFonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        // A recycled row already carries its holder as its tag, while a new or untagged row gets
        // freshly inflated views.
        ViewHolder holder = (convertView == null) ? null : (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_fontitem_layout, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
            holder.writerHead = (ImageView) convertView.findViewById(R.id.font_writer_head);
            holder.operaButton = (ImageView) convertView.findViewById(R.id.font_opera);
            holder.layoutInfo = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
            holder.writerName = (TextView) convertView.findViewById(R.id.font_writer_name);
            holder.uploadTime = (TextView) convertView.findViewById(R.id.font_upload_time);
            // The preview is sized as a square of the screen width. This is set only when the row
            // is created, since recycled rows keep the size.
            int widthScreen = ScreenUtils.getScreenWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthScreen, widthScreen);
            holder.picView.setLayoutParams(params);
            convertView.setTag(holder);
        }
        // The info panel is hidden on every bind.
        holder.layoutInfo.setVisibility(View.GONE);
        {
            holder.writerName.setText(mLocalFonts.get(position).book_text);
            try {
                // date is parsed as a long and then formatted. A null or non-numeric date blanks
                // the time text, so the value from a previous row is not left showing.
                holder.uploadTime.setText(TimeUtil.formatTime(Long.parseLong(mLocalFonts.get(position).date)));
            } catch (Exception e) {
                e.printStackTrace();
                holder.uploadTime.setText("");
            }
            ImageLoader.getInstance().displayImage(mLocalFonts.get(position).user_img_url_local, holder.writerHead, ImageOptions.getInstance().getHeadOptions(), null);
            ImageLoader.getInstance().displayImage(mLocalFonts.get(position).pic_url_local, holder.picView, ImageOptions.getInstance().getPicOptions(), null);
            // Listeners are set again on every bind, so a recycled row acts on its current
            // position.
            holder.writerHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        // user_id is parsed to an int for account_id. A null or non-numeric id
                        // makes parseInt throw, and the tap then does nothing.
                        intent.putExtra("account_id", Integer.parseInt("" + mLocalFonts.get(position).user_id));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.operaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the position and the book_id, which is the font folder
                    // name. Its delete callback takes no action in this adapter.
                    OperaDlgLocalFontsItem dlg = new OperaDlgLocalFontsItem(mContext, position, mLocalFonts.get(position).book_id);
                    dlg.show(new OperaDlgLocalFontsItem.OnLocalFontOperaMenuSelectedListener() {
                        @Override
                        public void onLocalFontDelete(int position, boolean isDeleted) {
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * Clears the layout and adds one white, single-line text with a dark shadow and an end
     * ellipsis, sized in pixels from the size_20 dimension.
     */
    private void showFontInfo(LinearLayout layout, String info) {
        layout.removeAllViews();
        TextView text = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(params);
        final int color = 0xffffffff;
        text.setTextColor(color);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        final int shadowColor = 0xff333333;
        text.setShadowLayer(1, 2, 2, shadowColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.size_20));
        text.setText(info);
        layout.addView(text);
    }

    /**
     * Holds the cached child views of one row and is stored as that row view's tag.
     */
    private static class ViewHolder {
        ImageView picView;
        ImageView writerHead;
        ImageView operaButton;
        RelativeLayout layoutInfo;
        TextView writerName;
        TextView uploadTime;
    }
}
