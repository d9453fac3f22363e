package com.prinerex.jalvalio.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyDetailHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;

/**
 * Loads the detail of one copy of a book for the copy detail header.
 */
public class JalvaLioFragmentPresenter extends FontWriterPresenter<JalvaLioFragment> {

    /**
     * Refreshing stops whatever the answer was; a null answer reaches refreshInfoShow, which
     * closes the screen.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void getJalvaLio(String bookId, String copyId) {
        CopyDetailHttp http = createHttpRequest(CopyDetailHttp.class);
        ModelBookCopyInfo info = http.requestJalvaLio(bookId, copyId);
        getView().stopRefreshing();
        getView().refreshInfoShow(isSuccess(info) ? info : null);
    }
}
