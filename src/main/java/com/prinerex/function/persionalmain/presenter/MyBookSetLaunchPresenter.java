/*
 * Fetches the launched book groups page by page on the HTTP thread and pushes them to the
 * fragment. Paging uses a cursor: lastId holds the set_id of the last group received. A refresh
 * resets it to "0" and replaces the list, while a load-more sends the current cursor and appends.
 */
package com.prinerex.function.persionalmain.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.function.persionalmain.fragment.MyBookSetLaunchFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;

/**
 * 我的作品集的presenter
 */

public class MyBookSetLaunchPresenter extends FontWriterPresenter<MyBookSetLaunchFragment> {
    /**
     * Cursor for the next page; holds "0" right after a refresh, otherwise the set_id of the last
     * group received.
     */
    private String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void requestBookSetLaunchData(boolean isLoadMore, String userId) {
        final UserHttp userHttp = createHttpRequest(UserHttp.class);
        if (isLoadMore) {
            ModelBookGroupList.BookGroupListInfo addmodels = userHttp.requestMyBookSetLaunchList(lastId, "0", userId);
            // On a failed response the view is left unchanged and the cursor is not advanced.
            if (isSuccess(addmodels, true)) {
                getView().addData(addmodels.fontset);
                paging(addmodels.fontset);
                // A null or empty page leaves lastId unchanged, so a further load-more sends the
                // same cursor again.
                if (addmodels.fontset != null && !addmodels.fontset.isEmpty())
                    lastId = addmodels.fontset.get(addmodels.fontset.size() - 1).set_id;
            }
        } else {
            // Refresh example: the cursor "0" fetches the first page; if its last group has set_id
            // "57", the next load-more asks for the page after "57".
            lastId = "0";
            ModelBookGroupList.BookGroupListInfo models = userHttp.requestMyBookSetLaunchList(lastId, "0", userId);
            if (isSuccess(models, true)) {
                getView().setData(models.fontset);
                paging(models.fontset);
                if (models.fontset != null && !models.fontset.isEmpty())
                    lastId = models.fontset.get(models.fontset.size() - 1).set_id;
            }
        }
    }
}
