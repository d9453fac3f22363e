/*
 * Shows a list of activity entries (the `opt` items of a `PersonalActions`) as rows with an
 * avatar, a name line, a book text and a formatted date. `getView` reuses rows through a
 * `ViewHolder` stored in the row's tag. Each bind attaches two click listeners that read `mDatas`
 * at click time: the avatar opens `PersonalSecondListActivity` for the entry's user, and the book
 * text opens `BookDetailActivity`. `mDatas` is the only shared state; it is replaced through
 * `notifyDataSetChanged(PersonalActions)` and shrunk by the listener returned from
 * `getmDeleteListener`.
 */
package com.prinerex.function.persionalmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.PersonalActions;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

public class PersonalSecondActionActivityListAdapter extends BaseAdapter {
    /**
     * The row source; `mDatas` and its `opt` list must be non-null, because every adapter method
     * indexes `opt` directly.
     */
    private PersonalActions mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public PersonalSecondActionActivityListAdapter(Context context, PersonalActions mPersonalActions) {
        this.mContext = context;
        mDatas = mPersonalActions;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in a whole new data set before redrawing, so later clicks on existing rows read the
     * new list at their captured position.
     */
    public void notifyDataSetChanged(PersonalActions datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.opt.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.opt.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
        ViewHolder holder = null;
        // A fresh row is inflated and its four child views are cached in a holder set as the tag;
        // recycled rows get the holder back from the tag, so each row is looked up only once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_favoured_layout_message, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.favoured_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.favoured_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.favoured_time);
            holder.copybookText = (TextView) convertView.findViewById(R.id.favoured_copybook);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Long names and book texts are cut with a trailing ellipsis rather than wrapping.
        TextView userName = (TextView) convertView.findViewById(R.id.favoured_name);
        userName.setEllipsize(TextUtils.TruncateAt.END);

        TextView bookText = (TextView) convertView.findViewById(R.id.favoured_copybook);
        bookText.setEllipsize(TextUtils.TruncateAt.END);


        ImageLoader.getInstance().displayImage(mDatas.opt.get(position).user_img_url, holder.headImage, ImageOptions.getInstance().getHeadOptions(), null);
        // Concatenating with an empty string turns `item_type` into text whatever its declared
        // type, so a value of 3 becomes "3". Types "3" and "4" both append the favoured suffix,
        // "1" appends the copied suffix, and any other type shows the bare user name.
        String type = "" + mDatas.opt.get(position).item_type;
        if (type.equals("3")) {//赞
            holder.nameText.setText(mDatas.opt.get(position).user_name + mContext.getResources().getString(R.string.persinal_got_favoured_favoured));
        } else if (type.equals("4")) {
            holder.nameText.setText(mDatas.opt.get(position).user_name + mContext.getResources().getString(R.string.persinal_got_favoured_favoured));
        } else if (type.equals("1")) {
            holder.nameText.setText(mDatas.opt.get(position).user_name + mContext.getResources().getString(R.string.persinal_got_copied_copied));
        } else {
            holder.nameText.setText(mDatas.opt.get(position).user_name);
        }
        holder.copybookText.setText(mDatas.opt.get(position).book_text);
        // The entry's `date` must parse as a long; a non-numeric or null value throws here and is
        // not caught in `getView`.
        holder.timeText.setText(TimeUtil.formatDate(Long.parseLong(mDatas.opt.get(position).date)));
        // The id is captured per bind, so a recycled row's listener is replaced and always opens
        // the user of its current position.
        final String userId = mDatas.opt.get(position).user_id;
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the id is not a decimal integer, or the context is not an `Activity`, the
                // exception is caught and the tap does nothing. The extra key matches
                // `PersonalSecondListActivity.TAG_ACCOUNT_ID`.
                try {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    intent.putExtra("account_id", Integer.parseInt(userId));
                    ((Activity) mContext).startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.copybookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clears the static listener and list position on `BookDetailActivity` so no
                    // values left by an earlier caller remain set when this detail page opens.
                    BookDetailActivity.mOperaListener = null;
                    BookDetailActivity.mPositionFontInListView = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", mDatas.opt.get(position).book_id);
                    QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView copybookText;
    }

    /**
     * 删除作品更新主界面的监听器
     */
    private BookOperaListener mDeleteListener = new BookOperaListener() {
        @Override
        public void onBookOpera(int opera, String bookId, String errNo) {
            // Only results with error code "4" remove anything. `opera` is used as a list index,
            // and the entry is removed only if its `book_id` equals `bookId`. A stale or
            // out-of-range index is caught and leaves the list unchanged; for example, `opera` 5
            // on a 3-item list throws `IndexOutOfBoundsException`, and that is swallowed.
            if (errNo.equals("4")) {
                try {
                    if (mDatas.opt.get(opera).book_id.equals("" + bookId)) {
                        mDatas.opt.remove(opera);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Exposes the removal listener so whatever performs the delete can report back to this
     * adapter.
     */
    public BookOperaListener getmDeleteListener() {
        return mDeleteListener;
    }

}
