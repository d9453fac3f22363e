/*
 * Shows one row per book group from the given list, binding its cover, name, creator line and
 * formatted book count, and opens BookGroupDetailActivity with the group's id when a row is
 * tapped. notifyDatasetChagned swaps in a new list and redraws; a null list shows no rows.
 */
package com.prinerex.function.bookgroup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.BookGroupListItem;
import com.prinerex.util.ImageOptions;
import app.util2.CountFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookGroupListAdapter extends BaseAdapter
{
    /**
     * Per-row view cache stored as the row's tag so recycled rows skip findViewById.
     */
    private static class BookGroupListViewHolder
    {
        public ImageView image;
        public TextView nameText;
        public TextView authorText;
        public TextView countText;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookGroupListItem> mBookgroupListData;

    /**
     * Replaces the data and calls notifyDataSetChanged in one step, unlike the constructor, which
     * only stores it.
     */
    public void notifyDatasetChagned(List<BookGroupListItem> data)
    {
        mBookgroupListData = data;
        this.notifyDataSetChanged();
    }

    public BookGroupListAdapter(Context context, List<BookGroupListItem> data)
    {
        mContext = context;
        mBookgroupListData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list counts as zero rows, so getView is not asked for any position then.
     */
    @Override
    public int getCount()
    {
        return mBookgroupListData == null ? 0 : mBookgroupListData.size();
    }

    /**
     * Returns the position, not the BookGroupListItem at it.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // 得到指定索引位置的View
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AppLog.debug("", "position=" + position);

        // 如果convertView不为空，将其强转为BookGroupListViewHolder，否则赋值为Null
        BookGroupListViewHolder viewHolder = convertView == null ? null : (BookGroupListViewHolder) convertView.getTag();

        // 如果viewHolder为空
        if (viewHolder == null)
        {
            // Runs for a new row or a recycled one with no holder tag; inflation and view lookups
            // happen only here.
            viewHolder = new BookGroupListViewHolder();

            AppLog.info("", "why viewHolder is null ?, position=" + position);

            // 将xml布局转换为view对象
            convertView = mInflater.inflate(R.layout.xlistview_bookgrouplist_item_layout, null);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_bookgroupitem);

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_bookgroupitem_name);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.text_bookgroupitem_auther);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.text_bookgroupitem_count);

            convertView.setTag(viewHolder);
        }

        BookGroupListItem item = mBookgroupListData.get(position);

        // The ImageView tag holds the last URL loaded into it: a changed URL is recorded and
        // loaded with the first-load options, an unchanged one loads with the reload options. A
        // null set_pic_url becomes the text "null" in both the tag and the URL passed to the
        // loader.
        if (!(viewHolder.image.getTag() + "").equals(item.set_pic_url + ""))
        {
            viewHolder.image.setTag(item.set_pic_url + "");
            ImageLoader.getInstance().displayImage(item.set_pic_url + "", viewHolder.image, ImageOptions.getInstance().getFirstLoadOptions());
        }
        else
        {
            ImageLoader.getInstance().displayImage(item.set_pic_url + "", viewHolder.image, ImageOptions.getInstance().getReloadOptions());
        }

        viewHolder.nameText.setText(item.set_name + "");
        // The creator line is the localized prefix followed directly by user_name, with no
        // separator added here.
        viewHolder.authorText.setText(mContext.getString(R.string.bookgroup_create_by) + item.user_name);
        // font_num is turned into text before CountFormatter.formatCount formats it.
        viewHolder.countText.setText(CountFormatter.formatCount(item.font_num + ""));

        // Copied into a final local so the click listener, replaced on each bind, opens this
        // item's group and not one bound to the view earlier.
        final int setId = item.set_id;
        convertView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
                intent.putExtra("bookgroup_id", setId);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
