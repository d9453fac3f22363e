package com.prinerex.home.presenter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.home.fragment.MineFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.home.presenter.task.MineRefreshTask;
import app.home.presenter.task.MineSkinBgBitmapTask;
import app.home.presenter.task.MineSkinBgPathTask;

/**
 * 我的：刷新用户信息，加载皮肤背景。Each public method posts its task, which runs the matching
 * _QsThread_ body, as the tasks in app.home.presenter.task expect.
 */
public class MinePresenter extends FontWriterPresenter<MineFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestRefreshMineInfo(boolean forceRefresh) {
        QsThreadPollHelper.runOnHttpThread(new MineRefreshTask(this, forceRefresh));
    }

    public void requestRefreshMineInfo_QsThread_0(boolean forceRefresh) {
        UserConfig config = UserConfig.getInstance();
        if (!UserConfig.isLogin()) return;
        ModelUserInfoJava model = createHttpRequest(UserHttp.class).requestUserInfoNew(config.getUserId());
        if (isSuccess(model, forceRefresh) && config.updateUserInfo(model) && getView() != null) {
            getView().updateView();
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public void setSkinBgBitmap(String bgPath, ImageView bgView) {
        QsThreadPollHelper.runOnWorkThread(new MineSkinBgPathTask(this, bgPath, bgView));
    }

    public void setSkinBgBitmap_QsThread_2(String bgPath, ImageView bgView) {
        Bitmap bitmap = QsHelper.getImageHelper().getBitmap(bgPath);
        if (bitmap != null) showSkinBgPic(bitmap, bgView);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showSkinBgPic(Bitmap bgBitmap, ImageView bgView) {
        QsThreadPollHelper.post(new MineSkinBgBitmapTask(this, bgBitmap, bgView));
    }

    public void showSkinBgPic_QsThread_3(Bitmap bgBitmap, ImageView bgView) {
        bgView.setImageBitmap(bgBitmap);
    }
}
