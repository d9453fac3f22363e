/*
 * Lists book groups from mData.fontset with a cover, the name, the fixed
 * R.string.str_personal_bookset label in the author slot, and a formatted book count. Tapping a
 * row opens BookGroupDetailActivity for that group's set_id. Rows are reused through a ViewHolder
 * stored as the row's tag, and notifyDataSetChanged(BookGroupList) swaps the data object before
 * refreshing. mData and its fontset must be non-null because getCount and getView read them
 * directly.
 */
package com.prinerex.function.persionalmain;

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
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupListItem;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.util.ImageOptions;
import app.util2.CountFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalBookGroupFragmentTakeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private BookGroupList mData;
    private Context mContext;
    private boolean mShowAll;
    private String mTagUserId;

    public PersonalBookGroupFragmentTakeListAdapter(Context context, BookGroupList data, String userId, boolean showAll) {
        mContext = context;
        mData = data;
        mTagUserId = userId;
        mShowAll = showAll;
        mInflater = LayoutInflater.from(context);
    }

    public void notifyDataSetChanged(BookGroupList data) {
        mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = mData.fontset.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return mData.fontset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView, or one without a ViewHolder tag, leads to a fresh inflate below.
        if (convertView != null)
            viewHolder = (ViewHolder) convertView.getTag();
        AppLog.debug("", "position=" + position);
        if (viewHolder == null) {
            AppLog.warn("", "why viewHolder is null ?, position=" + position);
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_bookgrouplist_item_layout, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_bookgroupitem);
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_bookgroupitem_name);
            viewHolder.author = (TextView) convertView.findViewById(R.id.text_bookgroupitem_auther);
            viewHolder.count = (TextView) convertView.findViewById(R.id.text_bookgroupitem_count);
            convertView.setTag(viewHolder);
        }

        final BookGroupListItem item = mData.fontset.get(position);

        // The image tag holds the URL last requested for this view. A changed URL records itself
        // and loads with the loading options; an unchanged one is asked for again with the cached
        // options. Both sides go through string concatenation, so a null URL is handled as the
        // text "null".
        if (!("" + viewHolder.image.getTag()).equals("" + item.set_pic_url)) {
            viewHolder.image.setTag("" + item.set_pic_url);
            ImageLoader.getInstance().displayImage("" + item.set_pic_url, viewHolder.image, ImageOptions.getInstance().getLoadingOptions());
        }else{
            ImageLoader.getInstance().displayImage("" + item.set_pic_url, viewHolder.image, ImageOptions.getInstance().getCachedOptions());
        }

        viewHolder.name.setText("" + item.set_name);
        viewHolder.author.setText(R.string.str_personal_bookset);
        viewHolder.count.setText(CountFormatter.format("" + item.font_num));
        // The id is captured per bind and a new listener is set each time, so a reused row opens
        // the group it currently shows. The id is sent as a string extra.
        final int setId = item.set_id;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
                intent.putExtra("book_group_id", String.valueOf(setId));
                if (!mShowAll) {
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static private class ViewHolder {
        ImageView image;
        TextView name;
        TextView author;
        TextView count;
    }

}
