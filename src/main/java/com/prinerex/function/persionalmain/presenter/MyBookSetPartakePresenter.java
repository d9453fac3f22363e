/*
 * Fetches the books an account takes part in, page by page on the HTTP thread. createBeautyData
 * regroups each page into rows of two, and the rows go to the fragment. lastId holds the info_id
 * of the last book received and is reset to "0" on a refresh. paging is given the raw book list
 * rather than the rows.
 */
package com.prinerex.function.persionalmain.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.function.persionalmain.fragment.MyBookSetPartakeFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品集的presenter
 */

public class MyBookSetPartakePresenter extends FontWriterPresenter<MyBookSetPartakeFragment> {
    /**
     * Paging cursor: "0" after a refresh, otherwise the info_id of the last book in the latest
     * non-empty page.
     */
    private String lastId;

    /**
     * Groups the books into rows of two; an odd last book gets a row of its own.
     */
    private ArrayList<ModelBookInfo[]> createBeautyData(List<ModelBookInfo> bookList) {
        ArrayList<ModelBookInfo[]> rowList = new ArrayList<>();
        // A null list yields an empty row list instead of null.
        if (bookList != null) {
            // Replaced at i = 0 before use, so this first array is never added.
            ModelBookInfo[] rowArray = new ModelBookInfo[2];
            int size = bookList.size();
            for (int i = 0; i < size; i++) {
                ModelBookInfo temp = bookList.get(i);
                if (i % 2 == 0) {
                    // Trace for books A, B, C: i=0 makes a 2-slot row [A]; i=1 fills it to [A, B]
                    // and adds it; i=2 is the last index, so a 1-slot row [C] is made and added at
                    // once, giving [[A, B], [C]]. Item code must therefore handle rows of length
                    // 1.
                    rowArray = new ModelBookInfo[i == size - 1 ? 1 : 2];
                    rowArray[0] = temp;
                    if (i == size - 1) rowList.add(rowArray);
                } else {
                    rowArray[1] = temp;
                    rowList.add(rowArray);
                }
            }
        }
        return rowList;
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestBookSetPartakeData(boolean isLoadMore, String userId) {
        final UserHttp userHttp = createHttpRequest(UserHttp.class);
        if (isLoadMore) {
            ModelBookList addmodels = userHttp.requestMyBookSetPartakeList(lastId, "0", userId);
            if (isSuccess(addmodels, true)) {
                // Each page is paired on its own, so after a page with an odd count the next page
                // starts a fresh row rather than filling the previous 1-slot row.
                getView().addData(createBeautyData(addmodels.fontlist));
                paging(addmodels.fontlist);
                // The cursor comes from the last raw book, not from the last row.
                if (addmodels.fontlist != null && !addmodels.fontlist.isEmpty())
                    lastId = addmodels.fontlist.get(addmodels.fontlist.size() - 1).info_id;
            }
        } else {
            // A refresh always restarts from cursor "0" and replaces the whole list via setData.
            lastId = "0";
            ModelBookList models = userHttp.requestMyBookSetPartakeList(lastId, "0", userId);
            if (isSuccess(models, true)) {
                getView().setData(createBeautyData(models.fontlist));
                paging(models.fontlist);
                if (models.fontlist != null && !models.fontlist.isEmpty())
                    lastId = models.fontlist.get(models.fontlist.size() - 1).info_id;
            }
        }
    }
}
