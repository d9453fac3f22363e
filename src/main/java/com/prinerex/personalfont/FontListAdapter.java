/*
 * Feeds a list of Font entries to a list view. A null list given to the constructor becomes an
 * empty one. Each row loads the font picture through ImageLoader, passes the font to a FontLibView
 * and shows the uploader's name. Tapping a row opens PersonalFontLibDetailActivity with the font
 * id, name and picture URL. Fonts can be looked up by id with a linear scan, and the list can be
 * swapped or extended by callers.
 */
package com.prinerex.personalfont;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.personalfont.view.FontLibView;
import com.prinerex.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FontListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<Font> mlist;

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyDataSetChanged(List<Font> mlist){
        this.mlist = mlist;
        this.notifyDataSetChanged();
    }

    public FontListAdapter(Context c, List<Font> mlist) {
        this.mContext = c;
        this.mInflater = LayoutInflater.from(mContext);

        if (mlist == null) {
            this.mlist = new ArrayList<Font>();
        } else {
            this.mlist = mlist;
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    /**
     * Returns the adapter's own list, so a caller's changes appear after notifyDataSetChanged.
     */
    public List<Font> getFonts() {
        return mlist;
    }

    public Object getItem(int item) {
        return mlist.get(item);
    }

    @Override
    public long getItemId(int id) {
        // Row ids are font ids, not positions.
        return mlist.get(id).id;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged for the rows to update.
     */
    public void addFonts(List<Font> fonts) {
        mlist.addAll(fonts);
    }

    /**
     * An unknown id gives position -1, so mlist.get throws IndexOutOfBoundsException.
     */
    public Font getFont(int fontId) {
        int position = getPositionByFontId(fontId);
        return mlist.get(position);
    }

    /**
     * Returns the first position whose font id matches, or -1 if none does.
     */
    public int getPositionByFontId(int fontId) {
        int count = mlist.size();
        for (int i = 0; i < count; i++) {
            if (mlist.get(i).id == fontId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int p, View v, ViewGroup parent) {
        ItemHolder holder;

        // A recycled view without a holder tag is inflated again instead of being reused.
        if (v == null || v.getTag() == null) {
            holder = new ItemHolder();
            v = mInflater.inflate(R.layout.item_view_personalfont_lib_tab01, null);

            holder.image = (ImageView) v.findViewById(R.id.fontname_pic);
            holder.libView = (FontLibView) v.findViewById(R.id.btn_opera);
            holder.fromText = (TextView) v.findViewById(R.id.text_fontlibitem_from);
            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }

        // 位置超出列表范围时只记录日志
        if (p >= mlist.size()) {
            AppLog.debug("", "+++++++++++++++++++++++++++++++++p=" + p + "   mlist.size()= "+mlist.size());
            return v;
        }

        ImageLoader.getInstance().displayImage(mlist.get(p).picUrl, holder.image, ImageOptions.getInstance().getDisplayOptions());
        holder.libView.show(mlist.get(p));
        holder.fromText.setText(mContext.getResources().getString(R.string.persinalfont_fontlib_detail_from)+mlist.get(p).userName);

        // Values are captured when the row is bound, so a click opens the font shown at that
        // moment.
        final int fontId = mlist.get(p).id;
        final String fontName = mlist.get(p).name;
        final String fontPicUrl = mlist.get(p).picUrl;

        // Starting the detail screen casts mContext to Activity, so the adapter must be built with
        // an Activity context.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalFontLibDetailActivity.class);
                intent.putExtra("font_id", fontId);
                intent.putExtra("font_name", fontName);
                intent.putExtra("fontname_pic_url", fontPicUrl);
                ((Activity)mContext).startActivity(intent);
            }
        });

        return v;
    }

    public final class ItemHolder {
        public FontLibView libView;
        public ImageView image;
        public TextView fromText;
    }

}
