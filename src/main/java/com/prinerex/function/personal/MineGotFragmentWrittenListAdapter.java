/*
 * Turns a list of WritingInfo records into list rows. Each row reuses the favoured row layout and
 * adds a score line under a fixed label. getView binds the avatar, the name plus the copied
 * string, the book text, the date and the score through a holder kept in the view tag. Tapping the
 * avatar opens PersonalSecondListActivity for the user, and tapping the book text opens
 * BookDetailActivity. The list is kept by reference. notifyDataSetChanged(List) swaps it, and the
 * listener from getmDeleteListener removes the entry whose copy id matches a copy operation.
 */
package com.prinerex.function.personal;

import android.app.Activity;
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

import com.prinerex.R;
import com.prinerex.bean.WritingInfo;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

public class MineGotFragmentWrittenListAdapter extends BaseAdapter {
    /**
     * Typed as Activity, so the avatar handler can call startActivity on it with no cast.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Shared with the caller, not copied; the copy listener removes entries from this same list.
     */
    private List<WritingInfo> mWrittens;

    public MineGotFragmentWrittenListAdapter(Activity context, List<WritingInfo> banners) {
        mContext = context;
        mWrittens = banners;
        mInflater = LayoutInflater.from(mContext);
    }

    public void notifyDataSetChanged(List<WritingInfo> banners) {
        mWrittens = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWrittens.size();
    }

    @Override
    public Object getItem(int position) {
        return mWrittens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when an earlier entry is removed.
        return position;
    }

    /**
     * Set to the row bound by the latest getView call and returned from that call, so it always
     * equals that call's convertView.
     */
    private View myConvertView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WrittenViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (MineGotFragmentWrittenListAdapter.WrittenViewHolder) convertView.getTag();
        }
        // Caches five child views here, including the score view that the favoured rows leave out.
        if (convertView == null) {
            viewHolder = new WrittenViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_favoured_layout_message, null);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.favoured_head);
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.favoured_name));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.favoured_time));
            viewHolder.copybookView = ((TextView) convertView.findViewById(R.id.favoured_copybook));
            viewHolder.scoreView = ((TextView) convertView.findViewById(R.id.copy_score));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MineGotFragmentWrittenListAdapter.WrittenViewHolder) convertView.getTag();
        }
        myConvertView = convertView;
        // The score view is made visible on every bind, whatever visibility the layout gives it.
        convertView.findViewById(R.id.copy_score).setVisibility(View.VISIBLE);
        TextView tv_got_favoured = (TextView) convertView.findViewById(R.id.favoured_name);
        tv_got_favoured.setEllipsize(TruncateAt.END);
        TextView tv_got_copybook = (TextView) convertView.findViewById(R.id.favoured_copybook);
        tv_got_copybook.setEllipsize(TruncateAt.END);
        ImageLoader.getInstance().displayImage(mWrittens.get(position).user_img_url,
                viewHolder.headView, ImageOptions.getInstance().getDisplayOptions(), null);
        viewHolder.nameView.setText(mWrittens.get(position).user_name
                + mContext.getResources().getString(R.string.persinal_got_copied_copied));
        viewHolder.copybookView.setText(mWrittens.get(position).book_text);
        // date must parse as a long; a null or non-numeric value throws NumberFormatException out
        // of getView.
        viewHolder.timeView.setText(TimeUtil.formatDate(Long.parseLong(mWrittens.get(position).date)));
        // The score value is concatenated after the label text, so a null score shows as "null".
        viewHolder.scoreView.setText(mContext.getResources().getString(R.string.persinal_got_copied_score)
                + mWrittens.get(position).score);
        viewHolder.headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    // Unlike the favoured rows, user_id is read at tap time from the current list
                    // at this position. A bad number or index is caught and printed.
                    intent.putExtra("account_id", Integer.parseInt(mWrittens.get(position).user_id));
                    mContext.startActivity(intent);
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
                // The detail screen gets only the book id of the entry at this position, looked up
                // when the tap happens.
                bundle.putString("book_id", mWrittens.get(position).book_id);
                QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
            }

        });
        return myConvertView;
    }

    private static class WrittenViewHolder {
        ImageView headView;
        TextView nameView;
        TextView timeView;
        TextView scoreView;
        TextView copybookView;
    }

    /**
     * Book operations are ignored; rows are removed only through onCopyOpera.
     */
    private BookOperaListener mDeleteListener = new BookOperaListener() {
        @Override
        public void onBookOpera(int position, String book_id, String opType) {
        }

        @Override
        public void onCopyOpera(int position, int copy_id, String opType) {
            super.onCopyOpera(position, copy_id, opType);
            // Both sides are compared as strings, so copy_id 12 matches an entry whose copy_id
            // reads "12".
            final String id = "" + copy_id;
            try {
                for (int i = 0; i < mWrittens.size(); i++) {
                    WritingInfo c = mWrittens.get(i);
                    if (("" + c.copy_id).equals(id)) {
                        // Only the first match is removed. The break stops the loop there, because
                        // removal shifts later indexes down by one.
                        mWrittens.remove(i);
                        MineGotFragmentWrittenListAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    public BookOperaListener getmDeleteListener() {
        return mDeleteListener;
    }

    /**
     * Builds one single-line white, shadowed label in the container, sized in raw pixels from
     * size_20, reading name, the copied string and bookText.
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
        mFontView.setText(name + mContext.getString(R.string.persinal_got_copied_copied) + bookText);
        tv_fonts.addView(mFontView);
    }
}
