/*
 * Turns a list of FavouredInfo records into list rows that each show the user's avatar, the user
 * name followed by a fixed string resource, the book text and a formatted date. getView inflates a
 * row or reuses one through a holder kept in the view tag, then sets two click handlers: the
 * avatar opens PersonalSecondListActivity for that row's user, and the book text opens
 * BookDetailActivity with the row's book id. The adapter keeps the caller's list by reference.
 * notifyDataSetChanged(List) swaps that list, and the listener from getmDeleteListener removes an
 * entry from it in place.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.FavouredInfo;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

public class MineGotFragmentFavouredListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stored without copying, so removals made here also show in the caller's list; it must be
     * non-null, because getCount calls size() on it.
     */
    private List<FavouredInfo> mFavoureds;

    public MineGotFragmentFavouredListAdapter(Context context, List<FavouredInfo> banners) {
        mContext = context;
        mFavoureds = banners;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The replacement list must be non-null, because the refresh it triggers calls getCount and so
     * size().
     */
    public void notifyDataSetChanged(List<FavouredInfo> banners) {
        mFavoureds = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFavoureds.size();
    }

    @Override
    public Object getItem(int position) {
        return mFavoureds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes once an earlier entry is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        FavouredViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (MineGotFragmentFavouredListAdapter.FavouredViewHolder) convertView.getTag();
        }
        // With no recycled row, the layout is inflated and its four child views are cached in a
        // holder set as the row's tag, so later rebinds of this view skip the lookups.
        if (convertView == null) {
            viewHolder = new FavouredViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_favoured_layout_message, null);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.favoured_head);
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.favoured_name));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.favoured_time));
            viewHolder.copybookView = ((TextView) convertView.findViewById(R.id.favoured_copybook));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MineGotFragmentFavouredListAdapter.FavouredViewHolder) convertView.getTag();
        }
        // Ellipsizing is applied on every bind, so long names and book text end in an ellipsis in
        // new rows and recycled rows alike.
        TextView tv_got_favoured = (TextView) convertView.findViewById(R.id.favoured_name);
        tv_got_favoured.setEllipsize(TruncateAt.END);
        TextView tv_got_fav_copybook = (TextView) convertView.findViewById(R.id.favoured_copybook);
        tv_got_fav_copybook.setEllipsize(TruncateAt.END);
        ImageLoader.getInstance().displayImage(mFavoureds.get(position).user_img_url,
                viewHolder.headView, ImageOptions.getInstance().getDisplayOptions(), null);
        // The string resource is appended directly to the user name, with no separator added here.
        viewHolder.nameView.setText(this.mFavoureds.get(position).user_name
                + mContext.getResources().getString(R.string.persinal_got_favoured_favoured));
        viewHolder.copybookView.setText(mFavoureds.get(position).book_text);
        // date must be a decimal string of a long; Long.parseLong throws NumberFormatException on
        // null, empty or non-numeric text, and nothing in getView catches it.
        viewHolder.timeView.setText(TimeUtil.formatDate(Long.parseLong(mFavoureds.get(position).date)));
        // Captured when the row is bound, so the avatar tap uses the user id of the entry shown at
        // that moment.
        final String userId = mFavoureds.get(position).user_id;
        viewHolder.headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing and launching share one try: a non-numeric user id, or a context that is
                // not an Activity, is caught and printed, and the tap then opens nothing.
                try {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    intent.putExtra("account_id", Integer.parseInt(userId));
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewHolder.copybookView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空进入详情时设置的一些参数
                BookDetailActivity.mOperaListener = null;
                BookDetailActivity.mPositionFontInListView = -1;
                // 将数据带入到详情页
                Bundle bundle = new Bundle();
                // The book id is read from the list at tap time, using the position from when the
                // row was bound.
                bundle.putString("book_id", mFavoureds.get(position).book_id);
                // The detail screen is opened through QsHelper rather than mContext, with the book
                // id as its only extra.
                QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
            }

        });
        return convertView;
    }

    private static class FavouredViewHolder {
        ImageView headView;
        TextView nameView;
        TextView timeView;
        TextView copybookView;
    }

    /**
     * Acts only on operation type "4". It removes the entry at the given position when that
     * entry's book id, turned into a string ("" + null gives "null"), equals book_id. For example,
     * (2, "57", "4") removes index 2 only if its book_id is "57". An out-of-range position is
     * caught and printed.
     */
    private BookOperaListener mDeleteListener = new BookOperaListener() {
        @Override
        public void onBookOpera(int position, String book_id, String opType) {
            if (opType.equals("4")) {
                try {
                    if (("" + mFavoureds.get(position).book_id).equals(book_id)) {
                        mFavoureds.remove(position);
                        // 通知刷一下数据
                        MineGotFragmentFavouredListAdapter.this.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public BookOperaListener getmDeleteListener() {
        return mDeleteListener;
    }

    /**
     * Replaces the container's children with a single-line white label that has a dark shadow and
     * a raw pixel size taken from size_20, reading name, the favoured string and bookText one
     * after another.
     */
    private void showFontInfo(LinearLayout tv_fonts, String name, String bookText) {
        tv_fonts.removeAllViews();
        TextView mFontView = new TextView(mContext);
        mFontView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mFontView.setTextColor(0xFFFFFFFF);
        mFontView.setSingleLine();
        mFontView.setEllipsize(TruncateAt.END);
        mFontView.setShadowLayer(1, 2, 2, 0xFF333333);
        mFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.size_20));
        mFontView.setText(name + mContext.getString(R.string.persinal_got_favoured_favoured) + bookText);
        tv_fonts.addView(mFontView);
    }
}
