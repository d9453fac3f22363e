/*
 * Loads the followed-community feed page by page and prepares sharing for its items. Paging works
 * by cursor: the id, date and hot type of the last item received are kept in three fields and sent
 * with the next request, and a refresh resets them to "0", "0" and 0. For sharing, items that
 * report a screen-write book open a font dialog through a posted task. Other items get a signed
 * link, a launcher icon and a title, which go to the inherited share request.
 */
package com.prinerex.home.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.home.fragment.CommunityFollowFragment;
import com.prinerex.view.OperaDlgFont;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.home.presenter.task.CommunityFollowTask;
import app.home.presenter.task.CommunityShareDialogTask;
import app.util2.UrlHasher;

public class CommunityFollowPresenter extends FontWriterPresenter<CommunityFollowFragment> {
    /**
     * Cursor sent with each follow-list request. It holds the last item of the previous successful
     * page and changes only when a page returns at least one item.
     */
    private String  mLastId, mLastDate;
    private int     mLastHotType;
    /**
     * Created on the first request and reused by later ones.
     */
    private HomeHttp http;

    /**
     * When flag is true, the next page is fetched from the stored cursor and appended. When it is
     * false, the cursor is reset first and the list is replaced.
     */
    public void requestFollowListData_QsThread_0(boolean flag) {
        if (!flag) {
            mLastId = "0";
            mLastDate = "0";
            mLastHotType = 0;
        }

        if (http == null) http = createHttpRequest(HomeHttp.class);
        // On a refresh, this sends "0", "0", 0. On an append, it sends the values taken from the
        // last item of the previous page.
        ModelCommunityHotList bean = http.requestCommunityFollowData(mLastId, mLastDate, mLastHotType);
        if (isSuccess(bean)) {
            if (flag) {
                getView().addData(bean.info);
            } else {
                getView().setData(bean.info);
            }
            paging(bean.info);

            if (bean.info != null && !bean.info.isEmpty()) {// remember the last item for the next page
                ModelCommunityHotList.CommunityInfo lastData = bean.info.get(bean.info.size() - 1);
                mLastId = lastData.info_id;
                mLastDate = lastData.date;
                mLastHotType = lastData.hot_type;
            }
        }
    }

    // 分享书法
    public void requestShare(ModelCommunityHotList.CommunityInfo data) {
        //1.是否屏显
        if (data.isScreenWriteBook()) {
            // The picture and avatar URLs are passed on separately from the item, and the dialog
            // receives them as its own arguments.
            showShareDialog(data, data.s_pic, data.user_img);
        } else {//2.不屏显
            String url;
            if (!TextUtils.isEmpty(data.h5_path)) {
                url = data.h5_path;
            } else {
                // Writes the fallback URL back into data.h5_path, so later shares of this same
                // item take the first branch.
                data.h5_path = app.util.ServerUrls.at("http://share.example/app/mobile.php?m=Share&a=tweetDetail");
                url = data.h5_path;
                L.e(initTag(), "h5_path is empty, so use local share url..... local url:" + url);
            }
            String t = String.valueOf(System.currentTimeMillis());
            String sysStr = getSys();
            String clientSWStr = getClientSW();
            String userIdStr = String.valueOf(data.user_id);
            String mid = data.info_id;
            // The signature nests two hashes. The inner one covers sys + info id + user id, and
            // the outer one covers timestamp + inner hash + clientSW. The same t is then appended
            // to the URL.
            String signStr = UrlHasher.hash(t + UrlHasher.hash(sysStr + mid + userIdStr) + clientSWStr);
            url += "&user_id=" + data.user_id + "&dynamic_id=" + data.info_id
                    + "&sys=" + sysStr + "&t=" + t + "&token=" + signStr
                    + "&clientSW=" + clientSWStr;

            Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
            String title = getString(R.string.common_share_title);
            String content = data.user_name + " 邀请你一起玩练字应用";
            requestShare(title, content, url, icon);
        }
    }

    public void showShareDialog_QsThread_1(ModelCommunityHotList.CommunityInfo data, String s_pic, String user_img) {
        L.i(initTag(), "user_name:" + data.user_name + "  book_text:" + data.desc);
        L.i(initTag(), "picUrl:" + s_pic);
        L.i(initTag(), "userHeaderUrl:" + user_img);
        new OperaDlgFont(getContext(), true, data.info_id, s_pic, user_img, data.user_name, data.desc, 0, 0, 0, 0).show();
    }

    /**
     * Does not build the dialog itself. It posts a task holding this presenter and the arguments
     * through the thread pool helper.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showShareDialog(ModelCommunityHotList.CommunityInfo data, String s_pic, String user_img) {
        QsThreadPollHelper.post(new CommunityShareDialogTask(this, data, s_pic, user_img));
    }

    /**
     * The fetch runs as a task on the HTTP thread, carrying this presenter and the append flag.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowListData(boolean flag) {
        QsThreadPollHelper.runOnHttpThread(new CommunityFollowTask(this, flag));
    }
}
