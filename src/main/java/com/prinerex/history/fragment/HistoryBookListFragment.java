/*
 * Shows the paged recent-practice book list, whose rows can be swiped open to reveal a delete
 * action. The presenter fetches data: initData and onRefresh request with false, onLoad with true.
 * Deletes go back through the presenter after a loading indicator is shown. mViewItemOpend tracks
 * the single revealed row view. Scrolling, tapping the container, touching any row or opening
 * another row all collapse it through closeAllItem. clearAllHistory asks for confirmation before
 * requesting that the whole history be deleted.
 */
package com.prinerex.history.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.AbsListView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.history.presenter.HistoryBookListPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.history.adapter.HistoryAdapterItem;

@Presenter(HistoryBookListPresenter.class)
public class HistoryBookListFragment extends BasePullListFragment<HistoryBookListPresenter, ModelBookInfo> {

    /**
     * Only one revealed view is tracked at a time; it is null when none is open.
     */
    private View mViewItemOpend;

    @Bind(R.id.swipe_container)
    public View swipe_container;

    @Override
    public int layoutId() {
        return R.layout.fragment_local_books_his;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestHistoryBookList(false);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll is called on each scroll change, so an opened row collapses as soon as
                // the list moves.
                closeAllItem();
            }
        });
        swipe_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItem();
            }
        });
    }


    // 清除数据
    public void clearAllHistory(){
        // Collapses any open row before the dialog appears over the list.
        closeAllItem();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表清空);
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage("清空最近练习记录？");
        // Button ids 100 and 101 are what onItemClick receives below; only 100 deletes, so
        // choosing the other just closes the dialog.
        builder.setThirdButton(100, "清空");
        builder.setSecondButton(101, "取消");
        builder.setCancelable(false);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                if(position == 100){
                    loading(false);
                    // Unlike the per-row delete, this passes -1 and "-1" in place of a list
                    // position and book id.
                    getPresenter().deleteBookHistory(-1, "-1");
                }
            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * Per-row delete: position indexes getData(), so it must still be in range when the click
     * arrives; that row's book_id is sent along with it.
     */
    private SimpleClickListener listener = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            loading(false);
            getPresenter().deleteBookHistory(position, getData().get(position).book_id);
        }
    };

    private SimpleAdapterItemListener listenerItem = new SimpleAdapterItemListener() {
        @Override
        public void onItemTouchedDown() {
            closeAllItem();
        }

        @Override
        public void onItemOpened(RelativeLayout view) {
            // Reopening the same view keeps it. Opening a different one hides the previous one
            // first, so only one stays revealed.
            if (view != mViewItemOpend) {
                closeAllItem();
            }
            mViewItemOpend = view;
        }

    };

    public void closeAllItem() {
        // Only a visible view is hidden and forgotten; a reference to an already hidden view is
        // left in place.
        if (mViewItemOpend != null && mViewItemOpend.getVisibility() == View.VISIBLE) {
            mViewItemOpend.setVisibility(View.GONE);
            mViewItemOpend = null;
        }
    }


    @Override
    public void onLoad() {
        getPresenter().requestHistoryBookList(true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestHistoryBookList(false);
    }

    @Override
    public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int position) {
        // Every row gets a new HistoryAdapterItem sharing the same two listeners, with 2 passed as
        // the third argument.
        return new HistoryAdapterItem(listener, listenerItem, 2);
    }
}
