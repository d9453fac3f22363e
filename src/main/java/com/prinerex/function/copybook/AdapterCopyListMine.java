/*
 * Fills a ranked list of copy entries, one row each with avatar, name, raw score, a star rating, a
 * percentage progress bar and the entry's own rank. The constructor keeps the list, book id, full
 * marks and total copy count; notifyDataChanged swaps in a new list and redraws. getView reuses a
 * recycled row's tagged holder or inflates item_copy and caches its child views, then binds the
 * entry at that position. Avatar and row taps open the user's personal page and JalvaLioActivity
 * in the same way as AdapterCopyList.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.bean.CopyListNewCopyItem;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.StarsShowView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class AdapterCopyListMine extends BaseAdapter {
    private Context mContext;
    private List<CopyListNewCopyItem> mCopyListData;
    private String mBookId;
    private int mFullMarks;
    private LayoutInflater mInflater;

    /**
     * Total copy count; its digit count is the width getRankStr pads ranks to.
     */
    private int mAllCopyCount;

    public AdapterCopyListMine(Context context, List<CopyListNewCopyItem> copyListData,String bookId, int fullMarks, int allCopyCount) {
        mContext = context;
        mCopyListData = copyListData;
        mBookId = bookId;
        mFullMarks = fullMarks;
        mAllCopyCount = allCopyCount;
        mInflater = LayoutInflater.from(mContext);
    }

    public void notifyDataChanged(List<CopyListNewCopyItem> data) {
        mCopyListData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCopyListData == null ? 0 : mCopyListData.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        // Only one view type exists here, so any recycled row may come back for any position.
        AdapterCopyListMineViewHolder viewHolder = convertView == null ? null : (AdapterCopyListMineViewHolder) convertView.getTag();
        if (viewHolder == null) {
            AppLog.warn("", "why viewHolder is null ?, position=" + position);
            final AdapterCopyListMineViewHolder holder = new AdapterCopyListMineViewHolder();
            convertView = mInflater.inflate(R.layout.item_copy, null);
            holder.rankView = (TextView) convertView.findViewById(R.id.copyitem_rank);
            holder.photoView = (ImageView) convertView.findViewById(R.id.copyitem_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.copyitem_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.copyitem_score);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.copyitem_progress);
            holder.starsView = (StarsShowView) convertView.findViewById(R.id.copyitem_stars);
            holder.typeView = (TextView) convertView.findViewById(R.id.copyitem_type);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.layout_itemcopy_main);
            // Storing the holder as the tag lets later binds of this view skip the lookups.
            convertView.setTag(holder);
            viewHolder = holder;
        }
        final CopyListNewCopyItem copyData = mCopyListData.get(position);
        //avatar
        ImageLoader.getInstance().displayImage(copyData.user_img_url, viewHolder.photoView, ImageOptions.getInstance().getAvatarOptions(), null);
        //name
        viewHolder.nameView.setText("" + copyData.user_name);
        //score
        viewHolder.scoreView.setText("" + copyData.score);
        //stars
        try {
            // If the score is not a number, the stars are hidden and the progress bar is emptied
            // for this row.
            int score = Integer.parseInt(copyData.score);
            viewHolder.starsView.setVisibility(View.VISIBLE);
            viewHolder.starsView.showStars(score, mFullMarks);
            // Multiplying before the integer division keeps precision: score 45 with full marks 60
            // gives 4500 / 60 = 75. Full marks of zero throw ArithmeticException here, after the
            // stars were already shown.
            viewHolder.progressBar.setProgress(score*100/mFullMarks);
        } catch (Exception e) {
            // Only a parse failure hides the stars; any other exception, such as division by zero,
            // leaves their visibility as set above.
            if (e instanceof NumberFormatException) viewHolder.starsView.setVisibility(View.INVISIBLE);
            // The bar is reset because rows are reused; otherwise a previous row's progress would
            // remain.
            viewHolder.progressBar.setProgress(0);
            e.printStackTrace();
        }
        //rank

        viewHolder.rankView.setText("" + getRankStr(copyData.user_rank));

        // Listeners are replaced on each bind, so a reused row opens this entry, not the one it
        // showed before.
        final String userId = copyData.user_id;
        final String user_name = copyData.user_name;
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    // A non-numeric user_id or a Context that is not an Activity throws, and the
                    // catch below turns the tap into a no-op.
                    intent.putExtra("account_id", Integer.parseInt(userId));
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Concatenation turns copy_id into a String before it goes into the extra.
        final String copyId = "" + copyData.copy_id;
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, JalvaLioActivity.class);
                    intent.putExtra("book_id",mBookId);
                    intent.putExtra("copy_id",copyId);
                    intent.putExtra("from_copylist",true);
                    ((Activity)mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return convertView;
    }

    /**
     * Left-pads the rank with spaces to the digit count of mAllCopyCount so ranks line up: with
     * 250 copies, rank 7 becomes "  7" and rank 42 becomes " 42".
     */
    private String getRankStr(int rank) {
        String rankStr = "" + rank;
        if (rankStr.length() < ("" + mAllCopyCount).length()) {
            int less = ("" + mAllCopyCount).length() - rankStr.length();
            // A gap of more than five digits matches no case and gets no padding; a rank as wide
            // as or wider than the total is returned unchanged.
            switch (less) {
                case 1:
                    rankStr = " " + rankStr;
                    break;
                case 2:
                    rankStr = "  " + rankStr;
                    break;
                case 3:
                    rankStr = "   " + rankStr;
                    break;
                case 4:
                    rankStr = "    " + rankStr;
                    break;
                case 5:
                    rankStr = "     " + rankStr;
                    break;
            }
        }
        return rankStr;
    }

    /**
     * Collects each entry's copy id as a string, in list order; a null list makes this throw.
     */
    private String[] getCopysIds() {
        String[] copysIds = new String[mCopyListData.size()];
        for (int i = 0; i < copysIds.length; i++) {
            copysIds[i] = "" + mCopyListData.get(i).copy_id;
        }
        return copysIds;
    }

    /**
     * Child views of one row, looked up once when it is inflated.
     */
    private static class AdapterCopyListMineViewHolder {
        TextView rankView;
        ImageView photoView;
        TextView nameView;
        TextView scoreView;
        TextView typeView;
        StarsShowView starsView;
        ProgressBar progressBar;
        RelativeLayout mainLayout;

    }
}
