/*
 * Feeds a Gallery with the copies of one book, one cell per entry of the copies list. The cell at
 * mSelectedPosition is drawn at the full item size with an inner padding and a visible caption.
 * Every other cell is shrunk by the padding on each side, hides its caption and shows the overlay
 * view. Callers change the selection or the data and then trigger notifyDataSetChanged so the
 * cells are redrawn.
 */
package com.prinerex.function.copybook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.CopiesOfBook;
import com.prinerex.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private CopiesOfBook mCopies;
    private int mItemHeight;//点击后内容被放大的item的高度
    private int mPadding;  //普通item缩小的值
    private int mPaddingitemSelected;  //选中的item向内缩进的值

    private int mOnItemSelectedPosition;    //refreshItemView中设置的位置
    private int mSelectedPosition = 0;             //选中的图片的位置，初始为第一张

    /**
     * The selected cell's inner padding comes from a dimension resource, while the size and shrink
     * padding are given by the caller.
     */
    public GalleryAdapter(Context context, CopiesOfBook copiesOfBook, int itemHeight, int padding) {
        mContext = context;
        mCopies = copiesOfBook;
        this.mItemHeight = itemHeight;
        this.mPadding = padding;
        this.mPaddingitemSelected = (int) context.getResources().getDimension(R.dimen.width_3);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new copies list and redraws every visible cell from it.
     */
    public void notifyDataSetChanged(CopiesOfBook copiesOfBook) {
        mCopies = copiesOfBook;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; the cells change once notifyDataSetChanged runs.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /**
     * Stores the index in mOnItemSelectedPosition and redraws, but getView sizes cells by
     * mSelectedPosition, not by this field.
     */
    private void refreshItemView(int position) {
        mOnItemSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is taken from the copies list, so mCopies and its list must be set before the
        // Gallery asks.
        return mCopies.copies.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // A new cell is inflated only when the Gallery gives no view to reuse; its child views are
        // cached in a ViewHolder set as the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_copies_of_book, null);
            holder.imageView = (ImageView) view.findViewById(R.id.img_item_copiesofbook);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout_item_copiesofbook);
            holder.linesLayout = (RelativeLayout) view.findViewById(R.id.layout_item_lines);
            holder.copiesView = view.findViewById(R.id.view_item_copies);
            holder.bottomText = (TextView) view.findViewById(R.id.text_item_copies_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AppLog.log("", "getView    position=" + position);
        // Position 0 is labelled as the original; other cells show rank over total, e.g. user_rank
        // 3 with copy_count 12 gives "3/12".
        if (position == 0) {
            holder.bottomText.setText("原创");
        } else {
            holder.bottomText.setText(String.format("%d/%d", mCopies.copies.get(position).user_rank, mCopies.copy_count));
        }
        if (mSelectedPosition == position) {
            // Layout params are rebuilt only when the measured height differs from the target, so
            // a reused cell already at the right size is left alone.
            if (holder.itemLayout.getHeight() != mItemHeight) {
                holder.bottomText.setVisibility(View.VISIBLE);
                Gallery.LayoutParams lp = new Gallery.LayoutParams(mItemHeight, mItemHeight);
                holder.itemLayout.setLayoutParams(lp);
                holder.itemLayout.setPadding(mPaddingitemSelected, mPaddingitemSelected, mPaddingitemSelected, mPaddingitemSelected);
                holder.copiesView.setVisibility(View.GONE);
            }
        } else {
            if (holder.itemLayout.getHeight() != (mItemHeight - mPadding * 2)) {
                holder.bottomText.setVisibility(View.GONE);
                // Example: itemHeight 200 and padding 20 give a 160 by 160 cell for unselected
                // copies.
                Gallery.LayoutParams lp = new Gallery.LayoutParams(mItemHeight - mPadding * 2, mItemHeight - mPadding * 2);
                holder.itemLayout.setLayoutParams(lp);
                holder.itemLayout.setPadding(0, 0, 0, 0);
                holder.copiesView.setVisibility(View.VISIBLE);
            }
        }
        // The image is set on every bind, because a reused cell may still show another copy's
        // picture.
        ImageLoader.getInstance().displayImage(mCopies.copies.get(position).pic_url, holder.imageView, ImageOptions.getInstance().getImageOptions(), null);
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
        RelativeLayout itemLayout;
        RelativeLayout linesLayout;
        View copiesView;
        TextView bottomText;
    }
}
