/*
 * Packages a call to BookGroupListMainFragment.updateCategoryView_QsThread_0 as a SafeRunnable for
 * the threadpoll plugin, holding the category list given at construction and handing it to the
 * fragment when safeRun runs.
 */
package app.bookgroup.fragment;

import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateCategoryViewTask extends SafeRunnable {
    public BookGroupListMainFragment fragment;
    public ModelBookGroupCategoryList categoryList;

    public UpdateCategoryViewTask(BookGroupListMainFragment fragment, ModelBookGroupCategoryList categoryList) {
        this.fragment = fragment;
        this.categoryList = categoryList;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.updateCategoryView_QsThread_0(categoryList);
    }
}
