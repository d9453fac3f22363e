package com.prinerex.function.bookgroup;

import com.prinerex.bean.BookGroupBookList;
import com.prinerex.bean.BookGroupInfo;
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.RequestResponse;

/**
 * Answers of BookGroupApi, told on the work thread that ran the request. Each caller overrides the
 * one it asked for; the others do nothing. success is false when the connection failed; the
 * parsed answer is null when the body was empty or could not be read.
 */
public class BookGroupCallback {
    public void onBookGroupInfo(boolean success, BookGroupInfo info, boolean isFirstLoad, boolean isFullRefresh) {
    }

    public void onBookList(boolean success, BookGroupBookList list, boolean isFirstLoad, boolean isHot, String idMin, int pageIndex) {
    }

    public void onBookGroupListResult(boolean success, BookGroupList list, boolean isRefresh, int typeId, boolean isHot, String idMin, int pageIndex) {
    }

    public void onBookGroupTypeResult(boolean success, BookGroupTypeList types) {
    }

    public void onResult(boolean success, RequestResponse response, boolean isFollowNotUnFollow) {
    }
}
