/*
 * Renders a row that holds up to two books side by side, from a ModelBookInfo array: element 0
 * fills the left slot and element 1 the right. The type chosen at construction decides which text
 * (fontdesc or book_text) and which id (font_id or book_id) each slot uses. bindViewByQsPlugin
 * resolves the views and gives both slot groups one shared click listener. onViewClick maps the
 * clicked group back to the array stored by bindData and opens either the moment detail or the
 * book detail screen.
 */
package com.prinerex.home.adapter;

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

import base.core.home.listener.BookListItem2ClickListener;

public class BookListAdapterItem2 extends QsListAdapterItem<ModelBookInfo[]> {

    /**
     * This is the last array passed to bindData. onViewClick indexes into it, so it must match the
     * row currently on screen.
     */
    public ModelBookInfo[] mData;

    @Bind(R.id.tv_left) public TextView tv_left;
    @Bind(R.id.tv_right) public TextView tv_right;
    @Bind(R.id.tv_exception_left) public TextView tv_exception_left;
    @Bind(R.id.tv_exception_right) public TextView tv_exception_right;
    @Bind(R.id.iv_left) public ImageView iv_left;
    @Bind(R.id.iv_right) public ImageView iv_right;
    @Bind(R.id.view_top_line) public View view_top_line;
    @Bind(R.id.vg_left) public ViewGroup vg_left;
    @Bind(R.id.vg_right) public ViewGroup vg_right;

    /**
     * A value of 1 selects the font fields. Any other value, including 0 from the no-argument
     * constructor, selects the book fields.
     */
    public int type;

    public BookListAdapterItem2() {
    }

    public BookListAdapterItem2(int type) {
        this.type = type;
    }

    @Override public void bindData(ModelBookInfo[] bean, int index, int adapterCount) {
        this.mData = bean;
        // Only the first row (index 0) shows the top divider line.
        view_top_line.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // A missing slot is set INVISIBLE rather than GONE, so it keeps its space in the layout.
        // Example: an array of length 1 shows the left book and leaves the right half empty.
        if (bean != null && bean.length > 0) {
            vg_left.setVisibility(View.VISIBLE);
            setViewState(bean[0], iv_left, tv_left, tv_exception_left);
        } else {
            vg_left.setVisibility(View.INVISIBLE);
        }
        if (bean != null && bean.length > 1) {
            vg_right.setVisibility(View.VISIBLE);
            setViewState(bean[1], iv_right, tv_right, tv_exception_right);
        } else {
            vg_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null element returns before any view is touched. The slot's group has already been made
     * visible, so it keeps the text and image from its previous bind.
     */
    private void setViewState(ModelBookInfo bookInfo, ImageView iv_book, TextView tv, TextView exception) {
        if (bookInfo == null) return;

        // With type 1 the slot shows fontdesc; with any other type it shows book_text.
        tv.setText(type == 1 ? bookInfo.fontdesc : bookInfo.book_text);
        QsHelper.getImageHelper().roundedCorners(10).load(bookInfo.pic_url).into(iv_book);

        // A book_state of "2" shows the deleted-by-author notice and "3" shows the
        // deleted-by-report notice. Any other value, including null, hides the notice. The literal
        // is on the left of equals, so a null state does not throw.
        if ("2".equals(bookInfo.book_state)) {
            exception.setVisibility(View.VISIBLE);
            exception.setText(R.string.str_deleted_by_auther);
        } else if ("3".equals(bookInfo.book_state)) {
            exception.setVisibility(View.VISIBLE);
            exception.setText(R.string.str_deleted_by_report);
        } else {
            exception.setVisibility(View.GONE);
        }

    }

    @Override public int getItemLayout() {
        return R.layout.item_main_book_list;
    }

    /**
     * Each field is replaced only when its id is found under parent, so views missing from the
     * layout keep the superclass binding.
     */
    @Override public void bindViewByQsPlugin(View parent) {
        super.bindViewByQsPlugin(parent);
        View rightImageView = parent.findViewById(R.id.iv_right);
        if (rightImageView != null) {
            iv_right = ((ImageView) rightImageView);
        }
        View topLineView = parent.findViewById(R.id.view_top_line);
        if (topLineView != null) {
            view_top_line = (topLineView);
        }
        View leftImageView = parent.findViewById(R.id.iv_left);
        if (leftImageView != null) {
            iv_left = ((ImageView) leftImageView);
        }
        View rightExceptionView = parent.findViewById(R.id.tv_exception_right);
        if (rightExceptionView != null) {
            tv_exception_right = ((TextView) rightExceptionView);
        }
        View leftGroupView = parent.findViewById(R.id.vg_left);
        if (leftGroupView != null) {
            vg_left = ((ViewGroup) leftGroupView);
        }
        View rightGroupView = parent.findViewById(R.id.vg_right);
        if (rightGroupView != null) {
            vg_right = ((ViewGroup) rightGroupView);
        }
        View rightTextView = parent.findViewById(R.id.tv_right);
        if (rightTextView != null) {
            tv_right = ((TextView) rightTextView);
        }
        View leftTextView = parent.findViewById(R.id.tv_left);
        if (leftTextView != null) {
            tv_left = ((TextView) leftTextView);
        }
        View leftExceptionView = parent.findViewById(R.id.tv_exception_left);
        if (leftExceptionView != null) {
            tv_exception_left = ((TextView) leftExceptionView);
        }
        // One listener instance serves both slot groups. onViewClick tells the groups apart by
        // view id.
        BookListItem2ClickListener clickListener = new BookListItem2ClickListener(this);
        if (leftGroupView != null) {
            leftGroupView.setOnClickListener(clickListener);
        }
        if (rightGroupView != null) {
            rightGroupView.setOnClickListener(clickListener);
        }
    }

    @Override @OnClick({R.id.vg_left, R.id.vg_right}) public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                // The length checks stop a click on an empty slot from indexing past the array.
                // Example: with a one-element array, a right-slot click does nothing.
                if (mData != null && mData.length > 0) intentViewByType(mData[0]);
                break;
            case R.id.vg_right:
                if (mData != null && mData.length > 1) intentViewByType(mData[1]);
                break;
            default:
                break;
        }
    }

    private void intentViewByType(ModelBookInfo bookInfo) {
        if (bookInfo == null) return;
        // Despite its name, fontId holds book_id whenever type is not 1.
        String fontId = type == 1 ? bookInfo.font_id : bookInfo.book_id;
        Bundle bundle = new Bundle();
        // Paper-written books open the moment screen under "moment_id"; every other book opens the
        // book detail screen under "book_id", with the same id value.
        if (bookInfo.isPaperWriteBook()) {
            bundle.putString("moment_id", fontId);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            bundle.putString("book_id", fontId);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }
}
