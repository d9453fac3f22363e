/*
 * Loads an organization's details and its paged list of validated users into
 * UserOrganizationActivity. The public request queues a task on the HTTP thread, and the companion
 * method fetches one page synchronously. On success it sends the view a blurred header image and
 * the list page; on failure it shows an error view. page keeps the paging position between calls.
 */
package com.prinerex.user.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelOrganizationDetailData;
import com.prinerex.user.UserOrganizationActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.glide.transform.FastBlurUtils;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.user.tasks.UserOrganizationDataTask;

public class UserOrganizationPresenter extends FontWriterPresenter<UserOrganizationActivity> {

    /**
     * Next page number, 1-based; it is reset on a refresh and advanced after each successful
     * response.
     */
    private int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestOrganizationData(String organizationId, boolean refreshHeader) {
        // Only queues a UserOrganizationDataTask with this presenter and the arguments.
        QsThreadPollHelper.runOnHttpThread(new UserOrganizationDataTask(this, organizationId, refreshHeader));
    }

    public void requestOrganizationData_QsThread_0(String organizationId, boolean isLoadMore) {
        // A refresh always requests page 1, and a load-more requests the stored page. After a
        // successful page 1, page becomes 2.
        page = isLoadMore ? page : 1;
        ModelOrganizationDetailData data = createHttpRequest(UserHttp.class).requestOrganizationDetailInfo(organizationId, page);
        if (isSuccess(data) && data.data != null) {
            page++;
            // The page counter has already advanced here, so a response dropped for a missing
            // context still moves paging on.
            if (getContext() == null) return;
            // The header background is decoded and blurred (radius 25) again on every successful
            // page, load-mores included.
            Bitmap loadBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.bg_header_user_main);
            Bitmap blur = FastBlurUtils.blur(loadBitmap, 25);
            getView().updateView(data.data, blur);
            if (isLoadMore) {
                getView().addData(data.data.userValidateList);
            } else {
                getView().setData(data.data.userValidateList);
            }
            paging(data.data.userValidateList);
        } else {
            //显示错误页面布局
            getView().showErrorView();
        }
    }
}
