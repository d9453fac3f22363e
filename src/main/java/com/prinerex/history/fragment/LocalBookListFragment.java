/*
 * Lists locally stored font books and deletes a book's font directory when its row's delete action
 * is clicked. The presenter loads the list in initData and again on every LocalBookChangedEvent.
 * updateView swaps in the new rows after showing the content. A successful delete posts that
 * event, so the list reloads without the removed book. mViewItemOpend tracks the single row whose
 * delete action is revealed, and closeAllItem hides it on scroll, on a layout tap, on a row touch,
 * or when another row opens.
 */
package com.prinerex.history.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.history.presenter.LocalBookListPresenter;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.AppLog;
import app.main.common.event.LocalBookChangedEvent;
import app.util.FileUtil;
import app.history.adapter.HistoryAdapterItem;

import java.io.File;
import java.util.ArrayList;

@Presenter(LocalBookListPresenter.class)
public class LocalBookListFragment extends BaseListFragment<LocalBookListPresenter, ModelBookInfo> {
    /**
     * Last list handed to updateView; rows are read back through getData().
     */
    private ArrayList<ModelBookInfo> mLocalBookList;
    private View                     mViewItemOpend;

    @Bind(R.id.layout_main)
    public LinearLayout layout_main;

    @Override
    public int layoutId() {
        return R.layout.fragment_local_books;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestLocalBookList();
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on each scroll change, so any revealed row collapses as soon as the list
                // moves.
                closeAllItem();
            }
        });
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space in the main layout also collapses the opened row.
                closeAllItem();
            }
        });
    }

    private SimpleClickListener listener = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            File file = null;
            try {
                // The directory comes from TFontsInfo.getFontFileRootDir for the row's book_id,
                // with false as the second argument, and is then removed recursively.
                file = new File(TFontsInfo.getFontFileRootDir(getData().get(position).book_id, false));
                AppLog.error("", "delete file=" + file.getAbsolutePath());
                // A failure anywhere in the block, including an out-of-range position, skips the
                // event and shows the failure toast.
                FileUtil.deleteRecursively(file, true);
                // The event makes onEvent below reload the list, which is what removes the deleted
                // book from view.
                QsHelper.eventPost(new LocalBookChangedEvent());
                QsToast.show(R.string.view_opera_localfont_deletedsuccess);
            } catch (Exception e) {
                e.printStackTrace();
                QsToast.show(R.string.view_opera_localfont_deletedfailed);
            }
        }
    };

    private SimpleAdapterItemListener listenerItem = new SimpleAdapterItemListener() {
        @Override
        public void onItemTouchedDown() {
            closeAllItem();
        }

        @Override
        public void onItemOpened(RelativeLayout view) {
            // Opening a different row first hides the previously revealed one, so at most one is
            // revealed.
            if (mViewItemOpend != view) {
                closeAllItem();
            }
            mViewItemOpend = view;
        }
    };

    public void closeAllItem() {
        // Only a visible view is hidden and its reference dropped; a view already hidden stays
        // referenced.
        if (mViewItemOpend != null && mViewItemOpend.getVisibility() == View.VISIBLE) {
            mViewItemOpend.setVisibility(View.GONE);
            mViewItemOpend = null;
        }
    }

    @Subscribe public void onEvent(LocalBookChangedEvent event) {
        // Reloads everything, including after this fragment's own deletes.
        getPresenter().requestLocalBookList();
    }

    public void updateView(ArrayList<ModelBookInfo> modelList) {
        // Leaves any loading or empty state before the rows are replaced.
        showContentView();
        this.mLocalBookList = modelList;
        setData(modelList);
    }

    @Override
    public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int position) {
        // Uses the same HistoryAdapterItem as the history list, but with 1 instead of 2 as the
        // third argument.
        return new HistoryAdapterItem(listener,listenerItem,1);
    }
}
