/*
 * Fetches the book group category tree on the HTTP thread. On success it makes each subcategory
 * list start with an entry for its own parent, then hands the data to the fragment.
 */
package com.prinerex.bookgroup.presenter;

import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookgroup.task.RequestBookGroupCategoryDataTask;

import java.util.ArrayList;

public class BookGroupListMainPresenter extends FontWriterPresenter<BookGroupListMainFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestBookGroupCategoryData() {
        QsThreadPollHelper.runOnHttpThread(new RequestBookGroupCategoryDataTask(this));
    }

    /**
     * Mutates data in place. For each non-null type it creates sonarray if missing and inserts at
     * index 0 a child that copies parentid and parentname, so children [A, B] become [parent, A,
     * B]. Null or empty input is left untouched.
     */
    private void changeData(ModelBookGroupCategoryList data) {
        if (data == null || data.typearray == null || data.typearray.isEmpty()) return;
        for (ModelBookGroupCategoryList.ModelTypeList modelTypeList : data.typearray) {
            if (modelTypeList == null) continue;
            if (modelTypeList.sonarray == null) modelTypeList.sonarray = new ArrayList<>();
            ModelBookGroupCategoryList.ModelType modelType = new ModelBookGroupCategoryList.ModelType();
            modelType.son_id = modelTypeList.parentid;
            modelType.son_name = modelTypeList.parentname;
            modelTypeList.sonarray.add(0, modelType);
        }
    }

    /**
     * Creates a new HTTP interface on each call. A response that is not a success leaves both the
     * data and the view unchanged.
     */
    public void requestBookGroupCategoryData_QsThread_0() {
        BookGroupHttp http = createHttpRequest(BookGroupHttp.class);
        ModelBookGroupCategoryList data = http.requestBookGroupCategoryData();
        if (isSuccess(data)) {
            changeData(data);
            getView().updateCategoryView(data);
        }
    }
}
