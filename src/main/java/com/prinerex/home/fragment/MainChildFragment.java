/*
 * Shows a recycler list of recommendation blocks. A nonzero type fetches its blocks over HTTP and
 * RecommendDataCallback feeds them back, while type 0 shows a local list built by setExtraData,
 * which must be called before initData. createBeautyData wraps each block in a ResultHolder whose
 * code, the block's subjectType, picks the row layout.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperRecyclerFragment;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.util.DeepLinkUtils;
import app.home.callbacks.MainChildCourseListTask;
import app.home.recommend.RecommendBannerItem;
import app.home.recommend.RecommendGridItem;
import app.home.recommend.RecommendListItem;
import app.home.recommend.RecommendSubjectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row holds one recommendation block; the holder's code is the view type.
 */
public class MainChildFragment extends SuperRecyclerFragment<ResultHolder<ModelMainRecommendInfo>> {
    public static final String BK_TYPE = "bk_type";
    /**
     * Read from the fragment bundle; 0 selects the local list, any other value is sent as the
     * request type.
     */
    @BindBundle(BK_TYPE) private int type;
    /**
     * Filled only by setExtraData; stays null otherwise, which leaves the type-0 page without
     * data.
     */
    private List<ModelMainRecommendInfo> list;

    /**
     * Returns null, not an empty list, for null or empty input. Example: moreLink "a?id=1" with
     * subjectName "B" becomes "a?id=1&name=B".
     */
    final List<ResultHolder<ModelMainRecommendInfo>> createBeautyData(List<ModelMainRecommendInfo> list) {
        if (list == null || list.isEmpty()) return null;
        List<ResultHolder<ModelMainRecommendInfo>> datas = new ArrayList<>();
        for (ModelMainRecommendInfo info : list) {
            // Changes moreLink on the passed objects themselves, so a link that already ends with
            // the name is left as it is on a second pass over the same list.
            if (!TextUtils.isEmpty(info.moreLink) && !info.moreLink.endsWith("&name=" + info.subjectName)) {
                String link = info.moreLink + "&name=" + info.subjectName;
                L.i(initTag(), info.subjectName + "....link:" + link);
                info.moreLink = link;
            }
            ResultHolder<ModelMainRecommendInfo> holder = new ResultHolder<>(info);
            // subjectType becomes the holder's code, read back by getItemViewType.
            holder.code = info.subjectType;
            datas.add(holder);
        }
        return datas;
    }

    @Override public int getItemViewType(int position) {
        ResultHolder<ModelMainRecommendInfo> data = getData().get(position);
        // The view type is the stored subjectType of the row.
        return data.code;
    }

    @Override public MvRecycleAdapterItem<ResultHolder<ModelMainRecommendInfo>> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, int viewType) {
        // Types 1, 2 and 3 have their own rows; every other type, 0 included, gets the banner row.
        switch (viewType) {
            case 1:
                return new RecommendListItem();
            case 2:
                return new RecommendSubjectItem();
            case 3:
                return new RecommendGridItem();
        }
        return new RecommendBannerItem();
    }


    @Override public void initData(@Nullable Bundle savedInstanceState) {
        if (type != 0) {
            // Typed pages load remotely, while type 0 wraps the list from setExtraData.
            requestCourseListData(type);
        } else {
            List<ResultHolder<ModelMainRecommendInfo>> beautyData = createBeautyData(list);
            setData(beautyData);
        }
    }

    /**
     * Posts a MainChildCourseListTask carrying the type through the HTTP thread helper.
     */
    @ThreadPoint(ThreadType.HTTP) public void requestCourseListData(int type) {
        QsThreadPollHelper.runOnHttpThread(new MainChildCourseListTask(MainChildFragment.this, type));
    }

    public void requestCourseListData_QsThread_0(int type) {
        // The response comes back to RecommendDataCallback, which fills this fragment.
        enqueue(createHttpRequest(HomeHttp.class).requestRecommendDataByType(type), new RecommendDataCallback(MainChildFragment.this));
    }

    /**
     * Replaces any earlier list. The first entry is always a favourites block of type 3, so it
     * uses the grid row; it gets a more-link and one item per inscription only when inscriptions
     * exist. The given recommendation blocks follow it in order.
     */
    public void setExtraData(List<ModelInscriptionInfo> list, List<ModelMainRecommendInfo> data) {
        this.list = new ArrayList<>();
        ModelMainRecommendInfo info = new ModelMainRecommendInfo();
        this.list.add(info);
        info.subjectName = "我的收藏";
        info.subjectType = 3;
        if (list != null && list.size() > 0) {
            info.moreLink = DeepLinkUtils.buildUrlWithId("/inscription/list", "-1");
            info.subjectItem = new ArrayList<>(list.size());
            for (ModelInscriptionInfo inscriptionInfo : list) {
                ModelMainRecommendInfo.SubjectItem item = new ModelMainRecommendInfo.SubjectItem();
                item.itemImage = inscriptionInfo.getCoverImage();
                item.itemLink = DeepLinkUtils.buildUrlWithId("/inscription/detail", inscriptionInfo.monumentId);
                item.itemTitle = inscriptionInfo.name;
                info.subjectItem.add(item);
            }
        }

        if (data != null && data.size() > 0) {
            this.list.addAll(data);
        }
    }

    @Override public int viewStateInAnimationId() {
        // Only typed pages animate their view state in.
        return type == 0 ? 0 : R.anim.view_state_in;
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle keeps the current type.
        if (null == bundle) return;
        type = ViewBindHelper.getInt(bundle, BK_TYPE);
    }

    @Override public int getFooterLayout() {
        // No footer layout is used.
        return 0;
    }
}
