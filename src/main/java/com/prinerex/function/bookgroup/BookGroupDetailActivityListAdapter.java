/*
 * Shows a book group's contents as a list whose row 0 is the header view given to setTopView and
 * whose later rows each hold up to two books side by side. initData folds the flat fontlist into
 * two-slot arrays, so getCount is the pair count plus one and getView reads pair position - 1.
 * Tapping a book that is not in state "2" or "3" puts mDeleteListener and the tapped row position
 * into static fields of DetailsBookActivity and then starts it. When that listener reports a new
 * state for a font id, the entry is removed or updated, the pairs are rebuilt and the list is
 * redrawn.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import app.util.AppUtils;
import com.prinerex.bean.BookGroupBookList;
import com.prinerex.bean.BookGroupBookListItem;
import com.prinerex.commonlogic.BookStateListener;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookGroupDetailActivityListAdapter extends BaseAdapter
{
    /**
     * Caches the views of one two-book row so a recycled row is rebound without repeated
     * findViewById lookups; it is stored as the row view's tag.
     */
    private static class BookGroupDetailViewHolder
    {
        public RelativeLayout itemOneLayout;
        public RelativeLayout itemTwoLayout;
        public ImageView itemOneImage;
        public ImageView itemTwoImage;
        public TextView itemOneText;
        public TextView itemTwoText;
        public LinearLayout deleteLayoutOne;
        public LinearLayout deleteLayoutTwo;
        public TextView deleteTextOne;
        public TextView deleteTextTwo;
    }

    /**
     * Returned as-is for position 0; it is not inflated or bound here.
     */
    private ViewBookGroupInfo mBookgroupView;
    /**
     * Flat source list; mDeleteListener edits its fontlist in place, and mBookData is then rebuilt
     * from it.
     */
    private BookGroupBookList mBooksListData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Derived rows of two slots each; only the last row can have a null second slot, when the book
     * count is odd.
     */
    private ArrayList<BookGroupBookListItem[]> mBookData;

    /**
     * Rebuilds mBookData from scratch by pairing books in order. With five books a to e: i=0 opens
     * [a, null], i=1 fills b and adds the pair, i=2 opens [c, null], i=3 fills d and adds it, i=4
     * opens [e, null] and, being last, adds it, giving three rows. A null or empty source gives no
     * rows, so only the header shows.
     */
    private void initData()
    {
        mBookData = new ArrayList<BookGroupBookListItem[]>();
        if (mBooksListData != null && mBooksListData.fontlist.size() > 0)
        {
            BookGroupBookListItem[] temp = null;
            for (int i = 0; i < mBooksListData.fontlist.size(); i++)
            {
                if (i % 2 == 0)
                {
                    temp = new BookGroupBookListItem[2];
                    temp[0] = mBooksListData.fontlist.get(i);
                    // An even index that is also the last has no partner coming, so the
                    // half-filled pair must be added here or the final book would be dropped.
                    if (i == mBooksListData.fontlist.size() - 1)
                    {
                        mBookData.add(temp);
                    }
                }
                else
                {
                    // An odd index always follows an even one, so temp already holds the pair
                    // opened on the previous step.
                    temp[1] = mBooksListData.fontlist.get(i);
                    mBookData.add(temp);
                }
            }

        }
    }

    /**
     * Must be set before the list draws row 0, since getView hands this view back directly for
     * that position.
     */
    public void setTopView(ViewBookGroupInfo view)
    {
        mBookgroupView = view;
    }

    /**
     * Re-pairs the books but does not call notifyDataSetChanged; the caller has to do that for the
     * list to redraw.
     */
    public void setBooksList(BookGroupBookList data)
    {
        mBooksListData = data;
        initData();
    }

    public BookGroupDetailActivityListAdapter(Context context, BookGroupBookList data)
    {
        mContext = context;
        mBooksListData = data;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * One extra row for the header, so an empty group still reports a count of 1.
     */
    @Override
    public int getCount()
    {
        return mBookData == null ? 1 : mBookData.size() + 1;
    }

    /**
     * Returns the position itself rather than book data; each row holds two books, so no single
     * item object matches it.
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
        View result_view = null;

        // Position 0 is the header; every later position p shows pair p - 1.
        if (position == 0)
        {
            result_view = mBookgroupView;
        }
        else
        {
            // 如果convertView不为空，将其强转为BookGroupDetailViewHolder，否则赋值为Null
            BookGroupDetailViewHolder viewHolder = convertView == null ? null : (BookGroupDetailViewHolder) convertView.getTag();

            // 如果viewHolder为空
            if (viewHolder == null)
            {
                // Reached for a new row or a recycled view with no holder tag; the layout is
                // inflated and both cells are sized once here, not on each rebind.
                viewHolder = new BookGroupDetailViewHolder();

                AppLog.info("", "why viewHolder is null ?, position=" + position);

                // 将xml布局转换为view对象
                convertView = mInflater.inflate(R.layout.xlistview_eventfontitem_layout_new, null);

                viewHolder.itemOneImage = (ImageView) convertView.findViewById(R.id.img_eventfontitem_one);
                viewHolder.itemTwoImage = (ImageView) convertView.findViewById(R.id.img_eventfontitem_two);

                viewHolder.itemOneText = (TextView) convertView.findViewById(R.id.text_eventfontitem_one);
                viewHolder.itemTwoText = (TextView) convertView.findViewById(R.id.text_eventfontitem_two);

                viewHolder.deleteTextOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_one);
                viewHolder.deleteTextTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_two);

                viewHolder.deleteLayoutOne = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_one);
                viewHolder.deleteLayoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_two);

                viewHolder.itemOneLayout = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_one);
                viewHolder.itemTwoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_two);

                // 此处的opposition_padding为书籍布局的内边距
                int opposition_padding = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_3);
                // Each cell is a square half as wide as FontApplication.getWidth(), so two cells
                // span that width; the width_3 padding is applied inside each square on all four
                // sides.
                int book_view_width = FontApplication.getInstance().getWidth() / 2;
                ViewGroup.LayoutParams para;

                para = viewHolder.itemOneLayout.getLayoutParams();
                para.width = book_view_width;
                para.height = book_view_width;
                viewHolder.itemOneLayout.setLayoutParams(para);
                viewHolder.itemOneLayout.setPadding(opposition_padding, opposition_padding, opposition_padding, opposition_padding);

                para = viewHolder.itemTwoLayout.getLayoutParams();
                para.width = book_view_width;
                para.height = book_view_width;
                viewHolder.itemTwoLayout.setLayoutParams(para);
                viewHolder.itemTwoLayout.setPadding(opposition_padding, opposition_padding, opposition_padding, opposition_padding);

                // Tagging the row with its holder is what lets a later getView for this recycled
                // view skip inflation.
                convertView.setTag(viewHolder);
            }

            // The position is shifted past the header, so position 1 reads pair 0.
            final BookGroupBookListItem[] rowItems = mBookData.get(position - 1);

            if (rowItems[0] == null)
            {
                // INVISIBLE keeps the cell's space, so a lone last book stays in the left half
                // instead of the row reflowing.
                viewHolder.itemOneLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.itemOneLayout.setVisibility(View.VISIBLE);
                // The ImageView's tag remembers the last URL loaded into it: a different URL loads
                // with the first-load options and is recorded, the same URL loads with the reload
                // options. Appending "" turns a null URL into the text "null", so the comparison
                // never throws.
                if (!(rowItems[0].pic_url + "").equals(viewHolder.itemOneImage.getTag() + ""))
                {
                    ImageLoader.getInstance().displayImage(rowItems[0].pic_url, viewHolder.itemOneImage, ImageOptions.getInstance().getFirstLoadOptions(), null);
                    viewHolder.itemOneImage.setTag(rowItems[0].pic_url + "");
                }
                else
                {
                    ImageLoader.getInstance().displayImage(rowItems[0].pic_url, viewHolder.itemOneImage, ImageOptions.getInstance().getReloadOptions(), null);
                }
                viewHolder.itemOneText.setText(rowItems[0].fontdesc + "");
                // book_state is compared as text, with null becoming "null"; "2" shows the
                // author-deleted overlay, "3" the report-deleted one, and anything else hides it.
                if ((rowItems[0].book_state + "").equals("2"))
                {
                    // 作者删除
                    viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                    viewHolder.deleteTextOne.setText(R.string.str_deleted_by_auther);
                }
                else if ((rowItems[0].book_state + "").equals("3"))
                {
                    // 被举报删除
                    viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                    viewHolder.deleteTextOne.setText(R.string.str_deleted_by_report);
                }
                else
                {
                    // The overlay must be hidden explicitly because a recycled row may still show
                    // it from a deleted book bound earlier.
                    viewHolder.deleteLayoutOne.setVisibility(View.GONE);
                }

                // A new listener is set on every bind so the click acts on this row's items and
                // position, not on those of whatever row the view showed before.
                viewHolder.itemOneLayout.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (!(rowItems[0].book_state + "").equals("2") && !(rowItems[0].book_state + "").equals("3"))
                        {// 当该字帖未被删除时
                            // These are static fields, so they hold only the most recent tap; the
                            // position stored is the list position counting the header row.
                            DetailsBookActivity.mOperaListener = mDeleteListener;
                            DetailsBookActivity.mPositionFontInListView = position;
                            Intent intent = new Intent(mContext, DetailsBookActivity.class);
                            intent.putExtra("book_id", rowItems[0].font_id);
                            mContext.startActivity(intent);
                        }
                        else
                        {
                            // Books in state "2" or "3" do not open; a warning toast is shown
                            // instead.
                            ToastUtil.show(mContext, R.string.event_book_deleted_check, ToastUtil.TYPE_WARNING);
                        }
                    }
                });
            }

            if (rowItems[1] == null)
            {
                viewHolder.itemTwoLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.itemTwoLayout.setVisibility(View.VISIBLE);
                // Same tag-based URL check as the first cell, with the operands in the other
                // order.
                if (!(viewHolder.itemTwoImage.getTag() + "").equals(rowItems[1].pic_url + ""))
                {
                    ImageLoader.getInstance().displayImage(rowItems[1].pic_url, viewHolder.itemTwoImage, ImageOptions.getInstance().getFirstLoadOptions(), null);
                    viewHolder.itemTwoImage.setTag(rowItems[1].pic_url + "");
                }
                else
                {
                    ImageLoader.getInstance().displayImage(rowItems[1].pic_url, viewHolder.itemTwoImage, ImageOptions.getInstance().getReloadOptions(), null);
                }
                viewHolder.itemTwoText.setText(rowItems[1].fontdesc + "");

                if ((rowItems[1].book_state + "").equals("2"))
                {
                    // 作者删除
                    viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
                }
                else if ((rowItems[1].book_state + "").equals("3"))
                {
                    // 被举报删除
                    viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_report);
                }
                else
                {
                    viewHolder.deleteLayoutTwo.setVisibility(View.GONE);
                }
                // Same click rule as the first cell, opening this row's second book.
                viewHolder.itemTwoLayout.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (!(rowItems[1].book_state + "").equals("2") && !(rowItems[1].book_state + "").equals("3"))
                        {// 当该字帖未被删除时
                            DetailsBookActivity.mOperaListener = mDeleteListener;
                            DetailsBookActivity.mPositionFontInListView = position;
                            Intent intent = new Intent(mContext, DetailsBookActivity.class);
                            intent.putExtra("book_id", rowItems[1].font_id);
                            mContext.startActivity(intent);
                        }
                        else
                        {
                            ToastUtil.show(mContext, R.string.event_book_deleted_check, ToastUtil.TYPE_WARNING);
                        }
                    }
                });
            }

            result_view = convertView;
        }

        return result_view;
    }

    /**
     * Handed to DetailsBookActivity on each tap and also exposed by getmDeleteListener, so a state
     * change reported for a font id updates this list.
     */
    private BookStateListener mDeleteListener = new BookStateListener()
    {

        @Override
        public void onBookStateChanged(int from, int fontId, String bookState)
        {
            try
            {
                // Linear search that parses each font_id with AppUtils.parseIntSafe before
                // comparing it with fontId; the break means only the first match is changed, and
                // an id with no match leaves the list untouched.
                for (int i = 0; i < mBooksListData.fontlist.size(); i++)
                {
                    if (AppUtils.parseIntSafe(mBooksListData.fontlist.get(i).font_id) == fontId)
                    {
                        // State "4" removes the book and asks the hosting BookGroupDetailActivity
                        // to lower its count; if the context is some other class the cast fails
                        // and the exception is only printed.
                        if (bookState.equals("4"))
                        {
                            mBooksListData.fontlist.remove(i);
                            try
                            {
                                ((BookGroupDetailActivity) mContext).bookCountLessOne();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Any other state replaces the stored one, so the next bind shows or
                            // hides the deleted overlay to match.
                            mBooksListData.fontlist.get(i).book_state = bookState;
                        }
                        // Re-pairing is needed after a removal because every later book shifts one
                        // slot and so moves between rows.
                        initData();
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception here, such as from a null list or a null bookState, is only
                // printed.
                e.printStackTrace();
            }

        }
    };

    /**
     * Returns the same listener instance that the row clicks hand to DetailsBookActivity.
     */
    public BookStateListener getmDeleteListener()
    {
        return mDeleteListener;
    }
}
