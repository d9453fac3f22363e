/*
 * Shows inscriptions in a three-column grid, either for one recommend group with pull-to-refresh
 * and paging, or the user's favourites when the id is "-1". getInscriptionList serves both the
 * first load or refresh and load-more. The first load resets the page and replaces the data,
 * showing the empty or error view when it gets nothing. Load-more appends and only shows a toast
 * on failure. The favourites request takes no page, so both pull gestures are turned off for it.
 */
package com.prinerex.inscription;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperPullRecyclerActivity;
import com.prinerex.common.http.InscriptionHttp;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.common.http.model.resp.ModelInscriptionList;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.widget.recyclerview.QsItemDecoration;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.binding2.StatusLayoutBinding;
import app.inscription.adapter.InscriptionListItem;

public class InscriptionListActivity extends SuperPullRecyclerActivity<ModelInscriptionInfo> {
    public static final String BK_ID = "id";
    public static final String BK_NAME = "name";
    /**
     * Selects the group to request; the value "-1" switches the screen to the favourites list.
     */
    @BindBundle(BK_ID) private String recommendId;
    @BindBundle(BK_NAME) private String recommendName;

    /**
     * Next page number to request. It is reset to 1 for a first load or refresh and incremented
     * after every successful response, even one without data.
     */
    private int page;

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public void bindBundleByQsPlugin(Bundle mBundle) {
        super.bindBundleByQsPlugin(mBundle);
        if (null == mBundle) return;
        this.recommendId = ViewBindHelper.getString(mBundle, BK_ID);
        this.recommendName = ViewBindHelper.getString(mBundle, BK_NAME);
    }

    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        StatusLayoutBinding titleBinding = createDefaultActionbar(inflater, container);
        titleBinding.setViewCallback(this);
        titleBinding.setSubtitle(recommendName);
        return titleBinding.getRoot();
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup frameLayout) {
        View emptyView = inflater.inflate(R.layout.default_empty_view_new, frameLayout, false);
        TextView reloadBtn = (TextView) emptyView.findViewById(R.id.tv_default_empty);
        reloadBtn.setText("未找到需要的碑帖");
        return emptyView;
    }

    /**
     * Favourites come in a single unpaged request, so refresh and load-more are both disabled for
     * it.
     */
    @Override public boolean canPullRefreshing() {
        return !isFavorite();
    }

    @Override public boolean canPullLoading() {
        return !isFavorite();
    }

    @Override public void initData(@Nullable Bundle mBundle) {
        super.initData(mBundle);
        getInscriptionList(false);
    }

    private void getInscriptionList(boolean isLoad) {
        // A refresh requests page 1, and a successful response moves page to 2, so the next onLoad
        // asks for page 2.
        if (!isLoad) page = 1;
        InscriptionHttp http = createHttpRequest(InscriptionHttp.class);
        (isFavorite() ? http.requestFavoriteInscriptionList() : http.requestInscriptionListByGroupId(recommendId, page))
                .as(this).enqueue(new HttpCallback<ModelInscriptionList>() {
            @Override public void onSuccess(@Nullable ModelInscriptionList response) {
                page++;
                // A null response or null data shows the empty view on a first load. During
                // load-more the list stays as it is, yet page has still advanced.
                if (null != response && null != response.data) {
                    if (isLoad) {
                        addData(response.data);
                    } else {
                        setData(response.data);
                    }
                } else {
                    if (!isLoad) showEmptyView();
                }
            }

            @Override public void onFailed(Throwable t) {
                // A failed load-more keeps the items already shown and only shows a toast. A
                // failed first load or refresh replaces the list with the error view.
                if (isLoad) {
                    QsToast.show(R.string.http_error);
                } else {
                    showErrorView();
                }
            }
        });
    }

    @Override @NonNull public RecyclerView.LayoutManager getLayoutManager() {
        // The span count of 3 matches the first-row test (position < 3) and the three span-index
        // cases in the decoration.
        return new GridLayoutManager(getContext(), 3);
    }

    @Override public QsItemDecoration getItemDecoration() {
        final int diver = (int) getResources().getDimension(R.dimen.width_8);
        return new QsItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Only the first row gets a top offset. Every item has a bottom offset, which
                // already spaces the rows below.
                int s = position < 3 ? diver : 0;
                // With d = 8 px: the left column gets 16 px left and 0 px right, the middle column
                // 8 px on each side, and the right column 0 px left and 16 px right. That gives 16
                // px outer edges and 8 px gaps between columns.
                switch (layoutParams.getSpanIndex()) {
                    case 0:
                        outRect.set(diver * 2, s, 0, diver);
                        break;
                    case 1:
                        outRect.set(diver, s, diver, diver);
                        break;
                    default:
                        outRect.set(0, s, diver * 2, diver);
                        break;
                }
            }
        };
    }

    @Override public MvRecycleAdapterItem<ModelInscriptionInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same InscriptionListItem layout.
        return new InscriptionListItem();
    }

    @Override public void onRefresh() {
        getInscriptionList(false);
    }

    @Override public void onLoad() {
        getInscriptionList(true);
    }

    private boolean isFavorite() {
        // Calling equals on the literal keeps a missing id from throwing; a null id simply means
        // the group list.
        return "-1".equals(recommendId);
    }
}
