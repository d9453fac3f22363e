/*
 * Shows one row of a two-column book list. The holder's value is an array: its first entry fills
 * the left cell and its second fills the right. bindViewByQsPlugin finds the views and attaches
 * one shared BookItemClickListener to both cells. bindData stores the array in books, and
 * onViewClick uses the tapped cell's id to pick the matching entry and open either a moment detail
 * screen or a book detail screen.
 */
package app.search.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.bootstrap.ResultHolder;

/**
 * Description : 双列书籍列表项
 */
public class BookRecommendItem extends QsListAdapterItem<ResultHolder> {

    @Bind(R.id.vg_left) public ViewGroup            leftContainer;
    @Bind(R.id.iv_left) public ImageView            leftImage;
    @Bind(R.id.tv_left) public TextView             leftText;
    @Bind(R.id.vg_right) public ViewGroup           rightContainer;
    @Bind(R.id.iv_right) public ImageView           rightImage;
    @Bind(R.id.tv_right) public TextView            rightText;
    @Bind(R.id.tv_exception_right) public TextView  exceptionText;
    @Bind(R.id.view_top_line) public View           topLine;
    /**
     * Entries for the current row. Index 0 is the left cell and index 1 the right; any further
     * entries are never shown.
     */
    public ModelBookInfoNew[]                       books;

    @Override public void bindData(ResultHolder bindData, int position, int total) {
        // The holder's value must be a ModelBookInfoNew array or null, or this cast throws.
        books = (ModelBookInfoNew[]) bindData.value;
        // Only the row at position 0 shows the top divider line.
        topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // A missing cell becomes INVISIBLE rather than GONE, so it keeps its space. For example, a
        // one-book array shows the left cell and leaves an empty slot on the right.
        if (books != null && books.length > 0) {
            leftContainer.setVisibility(View.VISIBLE);
            bindBookItem(books[0], leftImage, leftText);
        } else {
            leftContainer.setVisibility(View.INVISIBLE);
        }
        if (books != null && books.length > 1) {
            rightContainer.setVisibility(View.VISIBLE);
            bindBookItem(books[1], rightImage, rightText);
        } else {
            rightContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes by book kind. Entries where isPaperWriteBook is true open MomentDetailActivity under
     * moment_id; all others open BookDetailActivity under book_id. Both pass productionId, and a
     * null entry does nothing.
     */
    public final void openBook(ModelBookInfoNew mbin) {
        if (mbin == null) return;
        Bundle bundle = new Bundle();
        if (mbin.isPaperWriteBook()) {
            bundle.putString("moment_id", mbin.productionId);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            bundle.putString("book_id", mbin.productionId);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }

    /**
     * Fills one cell with the description and the first image, drawn with rounded corners of
     * radius 10. A null entry leaves the cell's views as they were.
     */
    public final void bindBookItem(ModelBookInfoNew mbin, ImageView imageView, TextView textView) {
        if (mbin != null) {
            textView.setText(mbin.description);
            QsHelper.getImageHelper().roundedCorners(10).load(mbin.getFirstImagePath()).into(imageView);
        }
    }

    @Override public void init(View contentView) {
        super.init(contentView);
        // The exceptionText label, bound to tv_exception_right, is always hidden for this row
        // type.
        exceptionText.setVisibility(View.GONE);
    }

    @Override @OnClick({R.id.vg_left, R.id.vg_right}) public void onViewClick(View v) {
        // Bounds are checked again here because a tapped cell may have no entry. A tap on the
        // right cell of a one-book row does nothing.
        switch (v.getId()) {
            case R.id.vg_left:
                if (books != null && books.length > 0) openBook(books[0]);
                break;
            case R.id.vg_right:
                if (books != null && books.length > 1) openBook(books[1]);
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if (convertView == null) return;

        View viewTopLineById = convertView.findViewById(R.id.view_top_line);
        if (viewTopLineById != null) this.topLine = viewTopLineById;

        View ivLeftById = convertView.findViewById(R.id.iv_left);
        if (ivLeftById != null) this.leftImage = (ImageView) ivLeftById;

        View ivRightById = convertView.findViewById(R.id.iv_right);
        if (ivRightById != null) this.rightImage = (ImageView) ivRightById;

        View tvLeftById = convertView.findViewById(R.id.tv_left);
        if (tvLeftById != null) this.leftText = (TextView) tvLeftById;

        View tvRightById = convertView.findViewById(R.id.tv_right);
        if (tvRightById != null) this.rightText = (TextView) tvRightById;

        View tvExceptionLeftById = convertView.findViewById(R.id.tv_exception_left);
        if (tvExceptionLeftById != null) {
            TextView exceptionLeftText = (TextView) tvExceptionLeftById;
        }
        View tvExceptionRightById = convertView.findViewById(R.id.tv_exception_right);
        if (tvExceptionRightById != null) this.exceptionText = (TextView) tvExceptionRightById;

        View vgLeftById = convertView.findViewById(R.id.vg_left);
        if (vgLeftById != null) this.leftContainer = (ViewGroup) vgLeftById;

        View vgRightById = convertView.findViewById(R.id.vg_right);
        if (vgRightById != null) this.rightContainer = (ViewGroup) vgRightById;

        // One listener serves both cells, so they share its 500 ms debounce. Tapping left and then
        // right within half a second drops the second tap.
        BookItemClickListener listener = new BookItemClickListener(this);
        if (vgLeftById != null) vgLeftById.setOnClickListener(listener);
        if (vgRightById != null) vgRightById.setOnClickListener(listener);
    }

    @Override public int getItemLayout() {return R.layout.item_main_book_list;}
}
