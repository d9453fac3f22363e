/*
 * Renders one list row of up to three books taken from an array, one per left, center and right
 * slot, and opens a book's detail screen when its cover is tapped. bindData stores the array and
 * fills each slot through bindBookSlot. Cover taps pass through a shared debouncing listener to
 * onViewClick, which maps the image id to slot 0, 1 or 2 and opens that book through openBookAt
 * and openBookDetail.
 */
package app.ui.item;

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

import app.util2.CountFormatter;

/**
 * description：一行3个图书的列表子項
 */
public class BookRowItem extends QsListAdapterItem<ModelBookInfoNew[]> {
    @Bind(R.id.iv_left) public ImageView     leftImage;
    @Bind(R.id.iv_center) public ImageView   centerImage;
    @Bind(R.id.iv_right) public ImageView    rightImage;
    @Bind(R.id.tv_left) public TextView      leftText;
    @Bind(R.id.tv_center) public TextView    centerText;
    @Bind(R.id.tv_right) public TextView     rightText;
    @Bind(R.id.vg_left) public ViewGroup     leftContainer;
    @Bind(R.id.vg_center) public ViewGroup   centerContainer;
    @Bind(R.id.vg_right) public ViewGroup    rightContainer;
    /**
     * Array bound last by bindData and read by openBookAt to find the tapped book; it may be
     * shorter than three or hold null entries.
     */
    public ModelBookInfoNew[]        books;

    @Override public int getItemLayout() {
        return R.layout.item_user_book;
    }

    @Override public void bindData(ModelBookInfoNew[] bookArr, int position, int totalCount) {
        // Kept so that clicks resolve against the same array the slots were drawn from.
        this.books = bookArr;
        bindBookSlot(leftContainer, leftImage, leftText, bookArr, 0);
        bindBookSlot(centerContainer, centerImage, centerText, bookArr, 1);
        bindBookSlot(rightContainer, rightImage, rightText, bookArr, 2);
    }

    /**
     * Paper-write books open the moment detail screen under "moment_id", and all others open the
     * book detail screen under "book_id"; both pass productionId. A null book does nothing.
     */
    public final void openBookDetail(ModelBookInfoNew mb) {
        if (mb == null) return;
        Bundle bundle = new Bundle();
        if (mb.isPaperWriteBook()) {
            bundle.putString("moment_id", mb.productionId);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            bundle.putString("book_id", mb.productionId);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }

    public final void openBookAt(int index) {
        // Same bounds and null checks as bindBookSlot, so an index with no book opens nothing,
        // e.g. 2 for a two-element array.
        if (books == null || books.length <= index || books[index] == null) return;
        openBookDetail(books[index]);
    }

    public final void bindBookSlot(ViewGroup container, ImageView imageView, TextView countText,
                              ModelBookInfoNew[] bookArr, int index) {
        // A missing book hides the slot with INVISIBLE, which keeps its layout space so the other
        // books stay in their columns; e.g. a two-book array hides only the right slot.
        if (bookArr == null || bookArr.length <= index || bookArr[index] == null) {
            container.setVisibility(View.INVISIBLE);
            return;
        }
        // Set back to VISIBLE explicitly, since an earlier bind may have hidden this slot.
        container.setVisibility(View.VISIBLE);
        QsHelper.getImageHelper()
                .load(bookArr[index].getFirstImagePath())
                .roundedCorners(2)
                .into(imageView);
        countText.setText(CountFormatter.formatCount(bookArr[index].collectedCount));
    }

    @Override @OnClick({R.id.iv_left, R.id.iv_center, R.id.iv_right})
    public void onViewClick(View view) {
        // Image ids map to slot indexes 0, 1 and 2; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_left:
                openBookAt(0);
                break;
            case R.id.iv_center:
                openBookAt(1);
                break;
            case R.id.iv_right:
                openBookAt(2);
                break;
            default:
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        // A field is reassigned below only when its id is found, so a view absent from the layout
        // keeps the superclass's binding; a found view of another type throws ClassCastException.
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        android.view.View ivLeft = rootView.findViewById(R.id.iv_left);
        if (ivLeft != null) this.leftImage = (ImageView) ivLeft;
        android.view.View ivCenter = rootView.findViewById(R.id.iv_center);
        if (ivCenter != null) this.centerImage = (ImageView) ivCenter;
        android.view.View ivRight = rootView.findViewById(R.id.iv_right);
        if (ivRight != null) this.rightImage = (ImageView) ivRight;
        android.view.View tvLeft = rootView.findViewById(R.id.tv_left);
        if (tvLeft != null) this.leftText = (TextView) tvLeft;
        android.view.View tvCenter = rootView.findViewById(R.id.tv_center);
        if (tvCenter != null) this.centerText = (TextView) tvCenter;
        android.view.View tvRight = rootView.findViewById(R.id.tv_right);
        if (tvRight != null) this.rightText = (TextView) tvRight;
        android.view.View vgLeft = rootView.findViewById(R.id.vg_left);
        if (vgLeft != null) this.leftContainer = (ViewGroup) vgLeft;
        android.view.View vgCenter = rootView.findViewById(R.id.vg_center);
        if (vgCenter != null) this.centerContainer = (ViewGroup) vgCenter;
        android.view.View vgRight = rootView.findViewById(R.id.vg_right);
        if (vgRight != null) this.rightContainer = (ViewGroup) vgRight;

        // All three covers share one listener and so one timestamp: tapping left and then right
        // within 500 ms opens only the left book.
        BookRowClickListener clickListener = new BookRowClickListener(this);
        if (ivLeft != null) ivLeft.setOnClickListener(clickListener);
        if (ivCenter != null) ivCenter.setOnClickListener(clickListener);
        if (ivRight != null) ivRight.setOnClickListener(clickListener);
    }
}
