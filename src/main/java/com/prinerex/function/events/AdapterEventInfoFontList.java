/*
 * Shows an event's books as a list whose row 0 is an externally supplied EventInfoView header and
 * whose later rows each hold two books side by side. initData folds the flat BooksList into
 * BookItem[2] pairs. getView binds each pair into square half-screen cells, overlays a notice on
 * books deleted by their author or by report, and opens BookDetailActivity on tap. Before opening,
 * it stores mDeleteListener and the row position in BookDetailActivity's static fields. That
 * listener updates or removes a book by id, rebuilds the pairs and redraws.
 */
package com.prinerex.function.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.view.EventInfoView;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.AppUtils;
import app.brush.config.UnimplementedHandler;
import com.prinerex.view.ToastUtil;
import app.common.AppLog;

import java.util.ArrayList;

public class AdapterEventInfoFontList extends BaseAdapter {
    private BooksList mBooksListData;
    private Context mContext;
    private LayoutInflater mInflater;
    private EventInfoView mEventInfoView;

    /**
     * handle scans for the first book whose id, as text, equals bookId. State "4" removes that
     * book and decrements the header's count; any other state overwrites book_state. The pairs are
     * then rebuilt and the list redrawn. No match changes nothing, and any exception is printed
     * and swallowed.
     */
    private UnimplementedHandler mDeleteListener = new UnimplementedHandler() {
        @Override
        public void handle(int position, String bookId, String bookState) {
            try {
                for (int i = 0; i < mBooksListData.getBooks().size(); i++) {
                    // Concatenation with "" lets a numeric book_id be compared with the string
                    // bookId.
                    if (("" + mBooksListData.getBooks().get(i).book_id).equals(bookId)) {
                        if (bookState.equals("4")) {
                            mBooksListData.getBooks().remove(i);
                            // Guarded separately so that a failing header update still lets the
                            // list rebuild and refresh.
                            try {
                                mEventInfoView.countLessOne();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mBooksListData.getBooks().get(i).book_state = bookState;
                        }
                        // Removing one book shifts every later book into a different cell, so all
                        // pairs must be regenerated.
                        initData();
                        notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Pairs of books; entry i is drawn at list position i + 1 because position 0 is the header.
     */
    private ArrayList<BookItem[]> mBookData;

    // 构造函数
    public AdapterEventInfoFontList(Context context, BooksList datas){
        this.mContext = context;
        this.mBooksListData = datas;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * An even index starts a new pair and an odd index completes it and appends it. Example: books
     * b0..b4 become [b0,b1], [b2,b3], [b4,null]. A null or empty BooksList leaves an empty pair
     * list.
     */
    private void initData() {
        mBookData = new ArrayList<BookItem[]>();
        if (mBooksListData != null) {
            if (mBooksListData.getBooks().size() > 0){
                BookItem[] items = null;
                for (int i = 0; i < mBooksListData.getBooks().size(); i++) {
                    if (i % 2 == 0){
                        items = new BookItem[2];
                        items[0] = mBooksListData.getBooks().get(i);
                        // Without this, an odd-length list would never append its last, unpaired
                        // book.
                        if (i == mBooksListData.getBooks().size() - 1) {
                            mBookData.add(items);
                        }
                    } else {
                        items[1] = mBooksListData.getBooks().get(i);
                        mBookData.add(items);
                    }
                }
            }
        }
    }

    // 返回当前item的类型
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 is a book row, which keeps the header out of book-row
        // recycling.
        if (position == 0){
            return 1;
        } else {
            return 2;
        }
    }

    // 支持多少种item
    @Override
    public int getViewTypeCount(){
        return 3;
    }

    @Override
    public int getCount() {
        // The +1 is for the header, so with no books the count is 1 and only the header is shown.
        return mBookData == null ? 1 : mBookData.size() + 1;
    }

    @Override
    public Object getItem(final int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.error("", "position=" + position);
        // The header is returned as-is for every call at position 0, without using a holder.
        if (position == 0){
            return mEventInfoView;
        }
        // Book rows reuse their holder from the view tag, so the lookups and sizing below run once
        // per inflated row.
        EventInfoHolder viewHolder = convertView == null ? null : (EventInfoHolder) convertView.getTag();
        if (viewHolder == null) {
            AppLog.verbose("", "why viewHolder is null ?, position=" + position);
            viewHolder = new EventInfoHolder();
            convertView = mInflater.inflate(R.layout.xlistview_eventfontitem_layout_new, null);
            viewHolder.imageOne = (ImageView) convertView.findViewById(R.id.img_eventfontitem_one);
            viewHolder.imageTwo = (ImageView) convertView.findViewById(R.id.img_eventfontitem_two);
            viewHolder.textOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_one);
            viewHolder.textTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_two);
            viewHolder.deleteTextOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_one);
            viewHolder.deleteTextTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_two);
            viewHolder.deleteLayoutOne = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_one);
            viewHolder.deleteLayoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_two);
            viewHolder.layoutOne = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_one);
            viewHolder.layoutTwo = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_two);

            // Each cell is made square at half the screen width, with equal padding on all sides.
            // Example: a 1080-pixel-wide screen gives 540×540 cells.
            int MARGIN = (int) FontApplication.getInstance ().getResources().getDimension(R.dimen.width_3);
            int width = AppUtils.getScreenWidth() / 2;
            ViewGroup.LayoutParams layoutParams = viewHolder.layoutOne.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            viewHolder.layoutOne.setLayoutParams(layoutParams);
            viewHolder.layoutOne.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
            layoutParams = viewHolder.layoutTwo.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            viewHolder.layoutTwo.setLayoutParams(layoutParams);
            viewHolder.layoutTwo.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
            convertView.setTag(viewHolder);
        }
        // Subtracting one maps the list position past the header to the pair index.
        final BookItem[] items = mBookData.get(position - 1);
        if (items[0] == null) {
            viewHolder.layoutOne.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.layoutOne.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().load(items[0].pic_url).into(viewHolder.imageOne);
            viewHolder.textOne.setText("" + items[0].book_text);
            // book_state    2 作者删除 ，3 举报删除
            if (("" + items[0].book_state).equals("2")) {
                viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                viewHolder.deleteTextOne.setText(R.string.str_deleted_by_auther);
            } else if (("" + items[0].book_state).equals("3")) {
                viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                viewHolder.deleteTextOne.setText(R.string.str_deleted_by_report);
            } else {
                // Hiding the overlay explicitly clears a notice left over from a recycled row.
                viewHolder.deleteLayoutOne.setVisibility(View.GONE);
            }

            // A deleted book only shows a toast; any other state opens the detail page with its
            // book_id.
            viewHolder.layoutOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (("" + items[0].book_state).equals("2") || ("" + items[0].book_state).equals("3")) {
                        ToastUtil.showToast(R.string.event_book_deleted_check);
                    } else {
                        // These static fields are overwritten on every tap. The listener's handle
                        // locates the book by id rather than by this position.
                        BookDetailActivity.mOperaListener = mDeleteListener;//通知详情页面结果
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("book_id", String.valueOf(items[0].book_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    }
                }
            });
        }
        // Null only for the last pair of an odd-length list. INVISIBLE keeps the empty space, so
        // the lone book stays in the left column.
        if (items[1] == null) {
            viewHolder.layoutTwo.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.layoutTwo.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().load(items[1].pic_url).into(viewHolder.imageTwo);
            viewHolder.textTwo.setText("" + items[1].book_text);
            //book_state    2 作者删除 ，3 举报删除
            if (("" + items[1].book_state).equals("2")) {
                viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
            } else if (("" + items[1].book_state).equals("3")) {
                viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_report);
            } else {
                viewHolder.deleteLayoutTwo.setVisibility(View.GONE);
            }

            viewHolder.layoutTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (("" + items[1].book_state).equals("2") || ("" + items[1].book_state).equals("3")) {
                        ToastUtil.showToast(R.string.event_book_deleted_check);
                    } else {
                        BookDetailActivity.mOperaListener = mDeleteListener;//通知详情页面结果
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("book_id", String.valueOf(items[1].book_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    }
                }
            });
        }

        return convertView;
    }

    public static class EventInfoHolder {
        public RelativeLayout layoutOne;
        public RelativeLayout layoutTwo;
        public ImageView imageOne;
        public ImageView imageTwo;
        public TextView textOne;
        public TextView textTwo;
        public LinearLayout deleteLayoutOne;
        public LinearLayout deleteLayoutTwo;
        public TextView deleteTextOne;
        public TextView deleteTextTwo;
    }

    /**
     * Returns the same listener instance that taps hand to BookDetailActivity.
     */
    public UnimplementedHandler getmDeleteListener() {
        return mDeleteListener;
    }

    /**
     * Rebuilds the pairs but does not redraw; the caller must call notifyDataSetChanged to show
     * the change.
     */
    public void setBooksList(BooksList mBooksList) {
        this.mBooksListData = mBooksList;
        initData();
    }
    /**
     * getView returns this view for position 0, so it needs to be set before the list first draws.
     */
    public void setmEventView(EventInfoView mEventView) {
        this.mEventInfoView = mEventView;
    }
}
