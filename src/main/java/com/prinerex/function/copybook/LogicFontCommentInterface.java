/*
 * Callback base with empty bodies, so a listener overrides only the LogicFontComment results it
 * needs; each is called on the request's worker thread.
 */
package com.prinerex.function.copybook;

import com.prinerex.bean.BookCopiesList;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.RequestResponse;

public class LogicFontCommentInterface {

	public void getBookCopiesFromServer(boolean connectionResult, BookCopiesList bookCopiesList, boolean isRefresh) {
		
	}

	public void collectCopyBookFinished(boolean connectionResult, boolean add, RequestResponse result) {

	}

	public void getBookDetailsFinished(boolean connectionResult, BookDetails detail) {

	}

}
