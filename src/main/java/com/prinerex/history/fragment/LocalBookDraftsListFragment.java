/*
 * Lists locally saved drafts and deletes a draft's files from external storage when its row's
 * delete action is clicked. The presenter loads the list in initData and again on every
 * DraftsChangedEvent. updateView shows the content and replaces the adapter data. Deleting posts
 * that same event, so a successful delete triggers a reload that removes the row. mViewItemOpend
 * holds the one swiped-open row view, which is collapsed by scrolling, by tapping the layout, by
 * touching a row or by opening another row.
 */
package com.prinerex.history.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.history.presenter.LocalBookDraftsListPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.AppLog;
import app.main.common.event.DraftsChangedEvent;
import app.util.FileUtil;
import app.legacy.flow.DraftManager;
import app.history.adapter.DraftsAdapterItem;

import java.io.File;
import java.util.ArrayList;

@Presenter(LocalBookDraftsListPresenter.class)
public class LocalBookDraftsListFragment extends BaseListFragment<LocalBookDraftsListPresenter, DraftsInfo> {
    /**
     * Holds the last list passed to updateView; rows are read back through getData().
     */
    private ArrayList<DraftsInfo> mLocalBookList;
    private View                 mViewItemOpend;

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
        getPresenter().requestLocalBookDraftsList();
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on each scroll change, so a revealed delete action never stays open while
                // the list moves.
                closeAllItem();
            }
        });
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItem();
            }
        });
    }

    private SimpleClickListener listener = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            File file = null;
            try {
                // The path is joined from the storage root, DraftManager's draft directory name, a
                // drafts500 folder and the row's draftFileName; root R, directory D and file f
                // give R/D/drafts500/f.
                file = new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/drafts500/" + getData().get(position).draftFileName);
                AppLog.error("", "delete file=" + file.getAbsolutePath());
                // Any exception in this block, including an out-of-range position at getData(),
                // skips the event and shows the failure toast instead.
                FileUtil.deleteRecursively(file, true);
                // Posting the change event makes onEvent reload the list, which is how the deleted
                // draft leaves the screen.
                QsHelper.eventPost(new DraftsChangedEvent());
                QsToast.show(R.string.view_opera_draftitem_deleted);
            } catch (Exception e) {
                e.printStackTrace();
                QsToast.show(R.string.view_opera_draftitem_deletefailed);
            }
        }
    };

    private final SimpleAdapterItemListener listenerItem = new SimpleAdapterItemListener() {
        @Override
        public void onItemTouchedDown() {
            closeAllItem();
        }

        @Override
        public void onItemOpened(RelativeLayout view) {
            // A different row opening hides the previous one first; the same row reopening is left
            // as is.
            if (mViewItemOpend != view) {
                closeAllItem();
            }
            mViewItemOpend = view;
        }
    };

    public void closeAllItem() {
        // The visibility check means only a shown view is hidden and cleared; a hidden one stays
        // referenced.
        if (mViewItemOpend != null && mViewItemOpend.getVisibility() == View.VISIBLE) {
            mViewItemOpend.setVisibility(View.GONE);
            mViewItemOpend = null;
        }
    }

    @Subscribe
    public void onEvent(DraftsChangedEvent event) {
        // Reloads the full list. This also runs after this fragment's own deletes, since they post
        // the same event.
        getPresenter().requestLocalBookDraftsList();
    }

    public void updateView(ArrayList<DraftsInfo> modelList) {
        // Switches from any loading or empty state to the list before the new rows are set.
        showContentView();
        this.mLocalBookList = modelList;
        setData(modelList);
    }

    @NonNull
    @Override
    public QsListAdapterItem<DraftsInfo> getListAdapterItem(int position) {
        // Each row gets a new DraftsAdapterItem with the shared listeners, and 1 as the third
        // argument.
        return new DraftsAdapterItem(listener, listenerItem, 1);
    }
}
