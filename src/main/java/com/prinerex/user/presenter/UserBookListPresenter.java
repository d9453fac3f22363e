package com.prinerex.user.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.common.http.model.resp.ModelUserBookListNew;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.fragment.UserBookListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The works of a user's page, page by page, shown three to a row. The flat list is kept, so that the
 * page's events can change it and show it again in rows.
 */
public class UserBookListPresenter extends FontWriterPresenter<UserBookListFragment> {
    private static final int PAGE_SIZE = 18;
    private static final int ROW_SIZE = 3;
    private final List<ModelBookInfoNew> originalData = new ArrayList<>();
    private int page = 1;

    @ThreadPoint(ThreadType.HTTP)
    public void requestBookList(String targetUserId, boolean isLoadMore, UserHomeActivity.OnChildListTitleChanged listener) {
        int requested = isLoadMore ? page : 1;
        ModelUserBookListNew list = createHttpRequest(UserHttp.class).requestUserBookList(targetUserId, requested, PAGE_SIZE);
        if (!isSuccess(list) || list.data == null) return;
        List<ModelBookInfoNew> content = list.data.content == null ? new ArrayList<ModelBookInfoNew>() : list.data.content;
        synchronized (originalData) {
            if (!isLoadMore) originalData.clear();
            originalData.addAll(content);
            page = requested + 1;
            getView().setData(createBeautyData(originalData));
        }
        getView().setFooterVisible(!originalData.isEmpty());
        paging(content);
        if (listener != null) listener.onChanged(1, list.data.totalElements);
    }

    /** The works loaded so far, one by one. */
    public List<ModelBookInfoNew> getOriginalData() {
        return originalData;
    }

    /** The works in rows of three. */
    public List<ModelBookInfoNew[]> createBeautyData(List<ModelBookInfoNew> books) {
        List<ModelBookInfoNew[]> rows = new ArrayList<>();
        for (int i = 0; i < books.size(); i += ROW_SIZE) {
            rows.add(books.subList(i, Math.min(i + ROW_SIZE, books.size())).toArray(new ModelBookInfoNew[0]));
        }
        return rows;
    }
}
