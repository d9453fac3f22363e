/*
 * Binds a row of up to two books, left and right, from the first two entries of a ModelBookInfo
 * array. bookType picks the fields: type 1 shows fontdesc and opens by font_id, and any other
 * value shows book_text and opens by book_id. bindViewByQsPlugin resolves the views and gives both
 * halves one shared BookPairClickListener. That listener drops rapid repeat taps and calls
 * onViewClick, which opens the tapped book's detail screen.
 */
package app.home.recommend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class BookPairListItem extends QsListAdapterItem<ModelBookInfo[]> {

    @Bind(R.id.view_top_line)     public View      topLine;
    @Bind(R.id.iv_left)           public ImageView leftImage;
    @Bind(R.id.iv_right)          public ImageView rightImage;
    @Bind(R.id.tv_left)           public TextView  leftName;
    @Bind(R.id.tv_right)          public TextView  rightName;
    @Bind(R.id.tv_exception_left) public TextView  leftException;
    @Bind(R.id.tv_exception_right)public TextView  rightException;
    @Bind(R.id.vg_left)           public ViewGroup leftContainer;
    @Bind(R.id.vg_right)          public ViewGroup rightContainer;

    /**
     * Stays 0 with the no-argument constructor, so every book then uses book_text and book_id.
     */
    public int          bookType;
    public ModelBookInfo[] books;

    public BookPairListItem() {
    }

    public BookPairListItem(int bookType) {
        this.bookType = bookType;
    }

    @Override public int getItemLayout() {
        return R.layout.item_main_book_list;
    }

    @Override public void bindData(ModelBookInfo[] data, int position, int total) {
        this.books = data;
        // Only the first row shows the top divider.
        topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // A missing first book hides the left cell with INVISIBLE rather than GONE, so the cell
        // keeps its space in the row.
        if (books != null && books.length > 0) {
            leftContainer.setVisibility(View.VISIBLE);
            bindBookCell(books[0], leftImage, leftName, leftException);
        } else {
            leftContainer.setVisibility(View.INVISIBLE);
        }

        // The same holds for the right cell: a one-book array leaves the right half blank but in
        // place. Entries past index 1 are never shown.
        if (books != null && books.length > 1) {
            rightContainer.setVisibility(View.VISIBLE);
            bindBookCell(books[1], rightImage, rightName, rightException);
        } else {
            rightContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null entry leaves that half's views as they were, while its container has already been
     * made visible.
     */
    public final void bindBookCell(ModelBookInfo book, ImageView bookImage, TextView bookName, TextView tvException) {
        if (book != null) {
            // bookType 1 takes fontdesc; any other type takes book_text.
            bookName.setText(bookType == 1 ? book.fontdesc : book.book_text);
            // The cover loads for every state; only the notice text changes with book_state.
            QsHelper.getImageHelper().roundedCorners(10).load(book.pic_url).into(bookImage);
            if ("2".equals(book.book_state)) {// 2-作者删除 3-被举报隐藏
                tvException.setVisibility(View.VISIBLE);
                tvException.setText(R.string.str_deleted_by_auther);
            } else if ("3".equals(book.book_state)) {
                tvException.setVisibility(View.VISIBLE);
                tvException.setText(R.string.str_deleted_by_report);
            } else {
                // States other than 2 and 3, null included, hide the notice, clearing any left
                // from an earlier book in a reused row.
                tvException.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @OnClick({R.id.vg_left, R.id.vg_right})
    public void onViewClick(View v) {
        // The length checks stop a null or short array from throwing when a half is tapped.
        switch (v.getId()) {
            case R.id.vg_left:
                if (books != null && books.length > 0) {
                    openBookDetail(books[0]);
                }
                break;
            case R.id.vg_right:
                if (books != null && books.length > 1) {
                    openBookDetail(books[1]);
                }
                break;
        }
    }

    /**
     * Paper-written books open MomentDetailActivity under moment_id. Every other book, unlike in
     * BookGridItem, falls back to BookDetailActivity under book_id.
     */
    public final void openBookDetail(ModelBookInfo book) {
        if (book == null) return;
        // The id follows bookType just as the shown name does: font_id for 1, book_id otherwise.
        String id = bookType == 1 ? book.font_id : book.book_id;
        Bundle bundle = new Bundle();
        if (book.isPaperWriteBook()) {
            bundle.putString("moment_id", id);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            bundle.putString("book_id", id);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }
	
	/**
	 * Resolves all nine views by id, keeping a field whenever its view is missing. A null root
	 * returns right after the superclass call.
	 */
	@Override
	public void bindViewByQsPlugin(View mRootView) {
        super.bindViewByQsPlugin(mRootView);
        if (mRootView == null) return;
        // BEGIN_INCLUDE(QsPlugin_bindViews)
        View T1 = mRootView.findViewById(R.id.view_top_line);
        if (T1 != null) topLine = T1;
        T1 = mRootView.findViewById(R.id.iv_left);
        if (T1 != null) leftImage = (ImageView) T1;
        T1 = mRootView.findViewById(R.id.iv_right);
        if (T1 != null) rightImage = (ImageView) T1;
        T1 = mRootView.findViewById(R.id.tv_left);
        if (T1 != null) leftName = (TextView) T1;
        T1 = mRootView.findViewById(R.id.tv_right);
        if (T1 != null) rightName = (TextView) T1;
        T1 = mRootView.findViewById(R.id.tv_exception_left);
        if (T1 != null) leftException = (TextView) T1;
        T1 = mRootView.findViewById(R.id.tv_exception_right);
        if (T1 != null) rightException = (TextView) T1;
        T1 = mRootView.findViewById(R.id.vg_left);
        if (T1 != null) leftContainer = (ViewGroup) T1;
        T1 = mRootView.findViewById(R.id.vg_right);
        if (T1 != null) rightContainer = (ViewGroup) T1;
        // END_INCLUDE(QsPlugin_bindViews)

        // BEGIN_INCLUDE(QsPlugin_bindClicks)
		BookPairClickListener listener = new BookPairClickListener(this);
		
        // Left and right share one listener and so one lastClickTime. A tap on either half within
        // 500 ms of an accepted tap on the other is dropped.
        T1 = mRootView.findViewById(R.id.vg_left);
        if (T1 != null) {
            T1.setOnClickListener(listener);
        }
        T1 = mRootView.findViewById(R.id.vg_right);
        if (T1 != null) {
            T1.setOnClickListener(listener);
        }
        // END_INCLUDE(QsPlugin_bindClicks)
    }
}
