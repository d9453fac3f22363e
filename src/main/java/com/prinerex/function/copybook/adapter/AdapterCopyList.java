/*
 * Binds a list of copy-ranking entries to reusable ListView rows. Each row shows an avatar, a
 * name, a score (prefixed by the combo count when it is positive), stars measured against
 * mFullMarks and a two-digit rank. Tapping the avatar opens UserHomeActivity with that user's id.
 * When the copy type is "1", tapping the row also opens JalvaLioActivity for that copy of mBookId.
 * notifyDataChanged swaps in a new list and rank offset and then redraws.
 */
package com.prinerex.function.copybook.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

public class AdapterCopyList extends BaseAdapter {
    private Context mContext;
    private List<ModelBookCopyUserList.CopiesModel> mCopyListData;
    private LayoutInflater mInflater;
    /**
     * When true, every displayed rank is shifted up by 3, so the first row reads "04" instead of
     * "01".
     */
    private boolean mAddThree;
    /**
     * Only the value "1" makes getView attach the row click that opens the copy card.
     */
    private String mCopyType;
    private String mBookId;
    /**
     * Passed to showStars as the maximum that each entry's score is rated against.
     */
    private int    mFullMarks;

    public AdapterCopyList(Context mContext, List<ModelBookCopyUserList.CopiesModel> mCopyList, String bookId, String copyType, int fullMarks, boolean addThree) {
        this.mContext = mContext;
        this.mCopyListData = mCopyList;
        this.mBookId = bookId;
        this.mFullMarks = fullMarks;
        this.mAddThree = addThree;
        this.mCopyType = copyType;
        this.mInflater = LayoutInflater.from(mContext);
    }

    // 返回当前item的类型
    @Override
    public int getItemViewType(int position) {
        // Row 0 reports type 1 and every other row reports type 2. ListView hands a recycled
        // convertView back only to a row of the same type.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    // 支持多少种item
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 返回排名 01。。
     */
    private String getRankStr(int num, boolean mAddThree) {
        // The expression evaluates left to right, so num + 3 is integer addition before the string
        // conversion. Example: num=1 gives "1" or "4", and padding makes "01" or "04". num=12
        // gives "12" or "15", which stay unpadded because only single digits get the leading zero.
        String result = mAddThree ? num + 3 + "" : num + "";
        if (result.length() < 2) result = "0" + result;
        return result;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position in that case.
        return mCopyListData == null ? 0 : mCopyListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CopiesModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder in its tag, so the findViewById lookups run only when
        // a row is first inflated.
        CopyItemHolder viewHolder = convertView == null ? null : (CopyItemHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new CopyItemHolder();
            convertView = mInflater.inflate(R.layout.item_copynew, null);
            viewHolder.rankText = (TextView) convertView.findViewById(R.id.copyitem_rank);
            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.copyitem_photo);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.copyitem_name);
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.copyitem_score);
            viewHolder.starsView = (StarsShowView) convertView.findViewById(R.id.copyitem_stars);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_itemcopy_main);
            convertView.setTag(viewHolder);
        }
        // Every field is rebound on each call because a recycled row still shows the previous
        // entry's content.
        ModelBookCopyUserList.CopiesModel copyBean = mCopyListData.get(position);
        QsHelper.getImageHelper().load(copyBean.user_img_url).circleCrop().into(viewHolder.photoImage);
        viewHolder.nameText.setText("" + copyBean.user_name);
        if (copyBean.combo > 0) {
            // Example: combo 5 with score 90 renders as "连击5/90分". With combo 0 only "90分" is
            // shown.
            viewHolder.scoreText.setText(String.format("连击%d/%s分", copyBean.combo, copyBean.score));
        } else {
            viewHolder.scoreText.setText(copyBean.score + "分");
        }
        // An exception from showStars is printed and swallowed, so the row is still returned with
        // its other fields bound.
        try {
            viewHolder.starsView.showStars(copyBean.score, mFullMarks, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rank comes purely from list order, so position 0 becomes rank 1, or rank 4 with the
        // offset flag.
        viewHolder.rankText.setText(getRankStr(position + 1, mAddThree));
        // Copied into a final local so that the anonymous listener captures this row's id at bind
        // time.
        final String userId = copyBean.user_id;
        viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("bundle_key_user_id", userId);
                QsHelper.intent2Activity(UserHomeActivity.class, args);
            }
        });
        //传临摹列表，跳临摹卡片。其他排行榜列表,临摹卡片不需要处理
        if ("1".equals(mCopyType)) {
            // String concatenation turns copy_id into text for the intent extra.
            final String copy_id = copyBean.copy_id + "";
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure to start the activity is printed instead of propagating out of the
                    // click.
                    try {
                        Intent intent = new Intent(mContext, JalvaLioActivity.class);
                        intent.putExtra("book_id", mBookId);
                        intent.putExtra("copy_id", copy_id);
                        intent.putExtra("from_copylist", true);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces the list and the rank-offset flag together, then asks the list to redraw every
     * visible row.
     */
    public void notifyDataChanged(List<ModelBookCopyUserList.CopiesModel> copyListData, boolean addThree) {
        this.mCopyListData = copyListData;
        this.mAddThree = addThree;
        notifyDataSetChanged();
    }

    /**
     * Filled once when a row is inflated and kept as that row's view tag.
     */
    public static class CopyItemHolder {
        public ImageView photoImage;
        public TextView  rankText;
        public TextView  nameText;
        public TextView  scoreText;
        public StarsShowView starsView;
        public RelativeLayout itemLayout;
    }
}
