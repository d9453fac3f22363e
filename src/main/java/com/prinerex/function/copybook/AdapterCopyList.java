/*
 * Fills a list of copy entries with rows showing avatar, name, score with a unit suffix, a star
 * rating and a rank label. notifyDataChanged swaps in a new list and redraws. getView reuses a
 * recycled row's tagged holder or inflates item_copynew, then binds the entry at that position.
 * Avatar taps open the user's personal page and row taps open JalvaLioActivity for that book and
 * copy.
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
import com.garletix.qsbase.common.log.L;

import java.util.List;

class AdapterCopyList extends BaseAdapter {
    private Context mContext;
    private List<CopyListNewCopyItem> mCopyListData;
    private String mBookId;
    private int mFullMarks;
    private LayoutInflater mInflater;

    private int mAllCopyCount;

    public AdapterCopyList(Context context, List<CopyListNewCopyItem> copyListData, String bookId, int fullMarks, int allCopyCount) {
        mContext = context;
        mCopyListData = copyListData;
        mBookId = bookId;
        mFullMarks = fullMarks;
        mAllCopyCount = allCopyCount;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the given list reference and triggers a redraw; getCount and getView then read that
     * list.
     */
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
        // Returns the position boxed as an Integer, not the list entry.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared while getItemViewType uses only 1 and 2; the list keeps a
        // separate recycle pool per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is type 1 and every later row type 2, so the first row's view is never
        // handed to another position for reuse.
        return position == 0 ? 1 : 2;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        AdapterCopyListViewHolder viewHolder = convertView == null ? null : (AdapterCopyListViewHolder) convertView.getTag();
        if (viewHolder == null) {
            AppLog.warn("", "why viewHolder is null ?, position=" + position);
            final AdapterCopyListViewHolder holder = new AdapterCopyListViewHolder();
            convertView = mInflater.inflate(R.layout.item_copynew, null);
            holder.rankView = (TextView) convertView.findViewById(R.id.copyitem_rank);
            holder.photoView = (ImageView) convertView.findViewById(R.id.copyitem_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.copyitem_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.copyitem_score);
            holder.starsView = (StarsShowView) convertView.findViewById(R.id.copyitem_stars);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.layout_itemcopy_main);
            // The holder is stored as the tag so the next bind of this recycled view skips the
            // findViewById lookups.
            convertView.setTag(holder);
            viewHolder = holder;
        }
        final CopyListNewCopyItem copyData = mCopyListData.get(position);
        //avatar
        ImageLoader.getInstance().displayImage(copyData.user_img_url, viewHolder.photoView, ImageOptions.getInstance().getAvatarOptions(), null);
        //name
        viewHolder.nameView.setText("" + copyData.user_name);
        //score
        viewHolder.scoreView.setText(copyData.score + "分");
        //stars
        try {
            // If the score is not a number, the stars are hidden for this row, and the exception
            // is only printed.
            int score = Integer.parseInt(copyData.score);
            viewHolder.starsView.setVisibility(View.VISIBLE);
            viewHolder.starsView.showStars(score, mFullMarks);
        } catch (Exception e) {
            // Rows are reused, so visibility is set in both branches; otherwise a hidden star view
            // would carry into a later row with a valid score.
            viewHolder.starsView.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
        //rank

        viewHolder.rankView.setText("" + getRankStr(position+1));

        // Captured per bind; new listeners replace the old ones each time, so a reused row never
        // opens the previous entry's user or copy.
        final String userId = copyData.user_id;
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    // A non-numeric user_id throws NumberFormatException, and a Context that is
                    // not an Activity throws ClassCastException; both are caught and printed, so
                    // the tap does nothing.
                    intent.putExtra("account_id", Integer.parseInt(userId));
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final String copyId = "" + copyData.copy_id;
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, JalvaLioActivity.class);
                    L.e("test", "adapter mBookId=" + mBookId);
                    intent.putExtra("book_id", mBookId);
                    intent.putExtra("copy_id", copyId);
                    intent.putExtra("from_copylist", true);
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return convertView;
    }

    /**
     * Adds 3 to the one-based rank and pads to two digits with a leading zero: position 0 gives
     * rank 1, shown as "04"; position 6 gives rank 7, shown as "10".
     */
    private String getRankStr(int rank) {
        String rankStr = "" + (rank+3);
        if(rankStr.length() < 2){
            rankStr = "0" +rankStr;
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

    private static class AdapterCopyListViewHolder {
        TextView rankView;
        ImageView photoView;
        TextView nameView;
        TextView scoreView;
        StarsShowView starsView;
        RelativeLayout mainLayout;

    }
}
