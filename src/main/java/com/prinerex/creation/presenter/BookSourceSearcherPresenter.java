package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.creation.fragment.BookSourceSearcherFragment;

/**
 * Presenter of the word-source searcher. The fragment does the search itself (from the local book
 * source database), so the presenter only ties it to the framework.
 */
public class BookSourceSearcherPresenter extends FontWriterPresenter<BookSourceSearcherFragment> {
}
