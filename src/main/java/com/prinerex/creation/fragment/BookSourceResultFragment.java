/*
 * Shows the words picked on the search page as a five-column image grid, where the user can delete
 * items, go back or confirm. It works on the same list object that setSelectedData receives, so
 * that call must come before initData, which hands the list to the grid. Each deletion posts a
 * WordSelectEvent marked as a delete, so the list owner can drop that word, and the page closes
 * once the shared list is empty. Back writes the grid's current items into the shared list in
 * place; confirm passes them to the presenter. Views and both action-bar clicks are wired in
 * bindViewByQsPlugin.
 */
package com.prinerex.creation.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.widget.multiplePhoto.MultipleImageItem;
import com.prinerex.common.widget.multiplePhoto.MultipleImageView;
import com.prinerex.common.widget.multiplePhoto.OnItemDeleteListener;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.creation.model.CreationSourceData.WordInfo;
import com.prinerex.creation.presenter.BookSourceResultPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.utils.QsHelper;

import app.core.common.event.WordSelectEvent;
import creation.searcher.handlers.SearchResultClickListener;

import java.util.ArrayList;
import java.util.List;

@Presenter(BookSourceResultPresenter.class)
public class BookSourceResultFragment extends BaseFragment<BookSourceResultPresenter> {
    @Bind(R.id.tv_actionbar_title) public TextView            tv_actionbar_title;
    @Bind(R.id.iv_actionbar_right) public View                iv_actionbar_right;
    @Bind(R.id.miv_content)        public MultipleImageView   miv_content;
    private                            List<WordInfo> selectedData;

    @Override public void initData(Bundle bundle) {
        iv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_title.setText("预览");
        miv_content.setChildPadding(10);
        miv_content.setColumn(5);
        // The grid removes the item itself; this listener only reports it outward and decides
        // whether the page should stay open.
        miv_content.setOnItemDeleteListener(new OnItemDeleteListener() {
            @Override public void onItemDelete(int i, MultipleImageItem multipleImageItem) {
                Object data = multipleImageItem.getImageData();
                // Only WordInfo payloads are reported, because the event type carries a WordInfo.
                if (data instanceof WordInfo) {// 将删除的选中数据通知回去
                    QsHelper.eventPost(new WordSelectEvent((WordInfo) data, true));
                }
                // Reads the shared list, which the event subscriber shrinks; when nothing is left
                // to preview, the page leaves through the activity's back handling.
                if (selectedData.isEmpty()) {// 选中数据已经清空,关闭该页面
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        miv_content.setData(selectedData);
    }

    @Override @OnClick({R.id.vg_actionbar_left, R.id.vg_actionbar_right}) public void onViewClick(@NonNull View v) {
        // The grid's data is cast to ArrayList, so getData must return an ArrayList or this throws
        // ClassCastException.
        List list = miv_content.getData();
        ArrayList data = (ArrayList) list;
        switch (v.getId()) {
            case R.id.vg_actionbar_left:// 返回
                // The shared list is cleared and refilled rather than reassigned, so the searcher
                // fragment, which holds the same reference, sees exactly what remains in the grid.
                selectedData.clear();
                selectedData.addAll(data);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.vg_actionbar_right:// 确定
                getPresenter().onResultOk(data);
                break;
        }
    }

    public void setSelectedData(List<CreationSourceData.WordInfo> selectedData) {
        this.selectedData = selectedData;
    }

    @Override
    public void bindViewByQsPlugin(View container) {
        super.bindViewByQsPlugin(container);
        if (container == null) {
            return;
        }
        View child = container.findViewById(R.id.tv_actionbar_title);
        if (child != null) {
            this.tv_actionbar_title = (TextView) child;
        }

        child = container.findViewById(R.id.iv_actionbar_right);
        if (child != null) {
            this.iv_actionbar_right = child;
        }

        child = container.findViewById(R.id.miv_content);
        if (child != null) {
            this.miv_content = (MultipleImageView) child;
        }

        // One listener serves both action-bar buttons and is given this fragment to dispatch to.
        SearchResultClickListener clickListener = new SearchResultClickListener(this);
        child = container.findViewById(R.id.vg_actionbar_right);
        if (child != null) {
            child.setOnClickListener(clickListener);
        }

        child = container.findViewById(R.id.vg_actionbar_left);
        if (child != null) {
            child.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        BookSourceResultPresenter presenter = new BookSourceResultPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public boolean interceptBackPressed() {
        return true;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public int layoutId() {
        return R.layout.fragment_book_source_result;
    }
}
