package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.BookDetailReplayActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;

/**
 * Presenter of the replay screen; the replay itself lives in BookDetailReplayFragment.
 */
public class BookDetailReplayActivityPresenter extends FontWriterPresenter<BookDetailReplayActivity> {
}
