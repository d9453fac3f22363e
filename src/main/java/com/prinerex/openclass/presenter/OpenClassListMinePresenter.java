/*
 * Loads the open-class list over HTTP and hands it to OpenClassListMineFragment.
 * requestMyClassData only schedules the work. The blocking request, the wrapping and the view
 * updates all happen in requestMyClassData_QsThread_0. Results are wrapped as BannerData, with
 * type 0 for a course and type 1 for a single empty-state placeholder, so the list given to the
 * view is never empty. isListEmpty treats that lone placeholder as empty when deciding whether to
 * hide the footer.
 */
package com.prinerex.openclass.presenter;

import androidx.annotation.NonNull;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassList;
import com.prinerex.openclass.fragment.OpenClassListMineFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import lib.font.common.model.BannerData;
import lib.font.openclass.presenter.RequestMyClassDataRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 我的公开课列表
 */
public class OpenClassListMinePresenter extends FontWriterPresenter<OpenClassListMineFragment> {

    // Runs the request on the http thread; the runnable calls requestMyClassData_QsThread_0
    @ThreadPoint(ThreadType.HTTP)
    public void requestMyClassData(){
        QsThreadPollHelper.runOnHttpThread(new RequestMyClassDataRunnable(this));
    }

    public void requestMyClassData_QsThread_0(){
        // Blocking call with an empty request object; it runs on the HTTP thread because
        // requestMyClassData routes here.
        ModelOpenClassList modelOpenClassList = createHttpRequest(HomeHttp.class).requestMyClassList(new BaseModelReq());
        if(isSuccess(modelOpenClassList,false)){
            // A successful response without info leaves the view untouched: no new data, and the
            // footer stays as it was.
            if (modelOpenClassList.info!=null){
                List<BannerData<ModelOpenClassInfo.OpenClassInfo>> courseList = getWrapperList(modelOpenClassList);
                getView().setData(courseList);
                paging((List) null);
                // Example: 3 courses give 3 type-0 items, so isListEmpty is false and the footer
                // shows; an empty courselist gives one type-1 item, so true hides it.
                getView().showOrHideListFooter(isListEmpty(courseList));
            }
        }
    }

    @NonNull
    private List<BannerData<ModelOpenClassInfo.OpenClassInfo>> getWrapperList(ModelOpenClassList modelOpenClassList) {
        List<BannerData<ModelOpenClassInfo.OpenClassInfo>> resultList = new ArrayList<>();
        // A null response, null info, or a null or empty courselist all fall to the placeholder
        // branch.
        if (modelOpenClassList != null &&modelOpenClassList.info != null && modelOpenClassList.info.courselist != null && !modelOpenClassList.info.courselist.isEmpty()) {
            for (ModelOpenClassInfo.OpenClassInfo modelData : modelOpenClassList.info.courselist) {
                BannerData<ModelOpenClassInfo.OpenClassInfo> bannerData = new BannerData<>(modelData);
                bannerData.type = 0;
                resultList.add(bannerData);
            }
        } else {
            // single placeholder item marks an empty list
            BannerData<ModelOpenClassInfo.OpenClassInfo> bannerData = new BannerData<>(null);
            bannerData.type = 1;
            resultList.add(bannerData);
        }
        return resultList;
    }

    private boolean isListEmpty(List<BannerData<ModelOpenClassInfo.OpenClassInfo>> list) {
        // Only a one-item list whose item is type 1 counts as the placeholder; two or more items
        // count as non-empty whatever their type.
        return list == null || list.isEmpty() || (list.size() == 1 && list.get(0).type == 1);
    }
}
