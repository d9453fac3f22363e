/*
 * Runs a copybook challenge whose transform and copy data arrive through bundle binding, are
 * checked, and are handed to ChallengeMainView. The challenge starts once a music path exists:
 * from the level package when that file exists, else from a completed download record, else after
 * a requested download completes. A global download observer handles that last case and finishes
 * the activity on failure. For normal-type data the presenter also fetches ranking data and
 * uploads a copy-history record, and ranking lists given to updateUserRankingInfo are posted to
 * the view. Pause, resume, back and destroy are forwarded to the view.
 */
package com.prinerex.function.writing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.widget.copyTransform.ChallengeMainView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writing.presenter.CopybookChallengePresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import download.callback.EmptyDownloadCallback;
import app.download.db.ModelMusic;
import app.font.writing.handlers.CopybookChallengeRankingRunnable;

import java.io.File;
import java.util.List;

@Presenter(value = CopybookChallengePresenter.class)
public class CopybookChallengeActivity extends BaseActivity<CopybookChallengePresenter> {

    /**
     * Both bundle objects are also read in bindBundleByQsPlugin under the same keys.
     */
    @BindBundle("bk_book_transform_data")
    public CopyTransformData transformData;
    @BindBundle("bk_book_copy_data")
    public CopyData copyData;
    /**
     * Set only when a download is requested; onDestroy unregisters it only in that case.
     */
    private DownloadCallback musicDownloadCallback;
    @Bind(R.id.ccv_content)
    public ChallengeMainView ccv_content;

    /**
     * Starts the view only while the activity is not finishing; each caller sets
     * copyData.musicPath first.
     */
    private void startChallenge() {
        if (!isFinishing()) {
            L.i(initTag(), "startChallenge.......challengeType:" + copyData.challengeType + ", bookId:" + copyData.bookId);
            ccv_content.start();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        long startTime = System.currentTimeMillis();
        // Missing bundle data, or a musicBPM of zero or less, shows a toast and finishes before
        // the view receives any data.
        if (transformData == null || copyData == null) {
            QsToast.show("数据错误");
            activityFinish();
            return;
        }
        if (transformData.musicBPM <= 0) {
            QsToast.show("未设置音乐BPM");
            activityFinish();
            return;
        }

        // 再次挑战时，若有二周目目标则替换当前目标
        if (copyData.isPlayAgain && (copyData.gameMode != null && copyData.gameMode.isChallengeMode())) {
            if (copyData.gameMode.lineGoalsSecond != null && !copyData.gameMode.lineGoalsSecond.isEmpty()) {
                if (L.isEnable())
                    L.i(initTag(), "initData......current level is failed in history, level id:" + copyData.bookId);
                copyData.gameMode.lineGoals = copyData.gameMode.lineGoalsSecond;
            } else {
                if (L.isEnable())
                    L.i(initTag(), "initData......current level is failed in history, but 'lineGoalsSecond' is empty, level id:" + copyData.bookId);
            }
        }

        // The view gets its data before any start call, including the later start from a download
        // callback.
        ccv_content.setData(transformData, copyData);

        // A path that is set but whose file is gone falls through to the music-id lookup, the same
        // as an empty path.
        if (!TextUtils.isEmpty(copyData.musicPath) && new File(copyData.musicPath).exists()) {
            startChallenge();
            if (L.isEnable()) L.i(initTag(), "initData......使用关卡包里的音乐");
        } else {
            // With neither a usable file nor an id there is nothing to download, so the activity
            // finishes.
            if (TextUtils.isEmpty(copyData.musicId)) {
                if (L.isEnable()) L.e(initTag(), "initData......关卡包里无音乐，且无音乐id");
                QsToast.show("关卡包里无音乐");
                activityFinish();
                return;
            }

            if (L.isEnable())
                L.i(initTag(), "initData......关卡包里无音乐，根据音乐id下载音乐");
            ModelMusic musicInfo = MusicDao.getInstance().queryById(copyData.musicId);
            // A missing record or one not in DOWNLOAD_COMPLETE triggers a download; a complete
            // record supplies its unzip directory as the music path.
            if (musicInfo == null || musicInfo.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                // Each callback ignores events for other music ids because the observer is
                // registered globally.
                musicDownloadCallback = new EmptyDownloadCallback() {
                    @Override
                    public void onDownloadStart(String musicId) {
                        if (copyData != null && !isFinishing() && musicId.equals(copyData.musicId)) {
                            loading("音乐加载中...", false);
                        }
                    }

                    @Override
                    public void onDownloading(String musicId, int progress) {
                        if (copyData != null && !isFinishing() && musicId.equals(copyData.musicId)) {
                            loading("加载中:" + progress, false);
                        }
                    }

                    @Override
                    public void onDownloadComplete(String musicId) {
                        if (copyData != null && musicId.equals(copyData.musicId) && !isFinishing()) {
                            loadingClose();
                            ModelMusic musicInfo = MusicDao.getInstance().queryById(copyData.musicId);
                            // The record is read again after completion, and only a
                            // DOWNLOAD_COMPLETE state gives a path to start with.
                            if (musicInfo.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                                copyData.musicPath = musicInfo.getUnzipDir();
                                startChallenge();
                            } else {
                                QsToast.show("压缩包数据异常");
                                activityFinish();
                            }
                        }
                    }

                    @Override
                    public void onDownloadFailed(String musicId, int errorCode, String msg) {
                        if (copyData != null && musicId.equals(copyData.musicId)) {
                            QsToast.show("音乐加载失败");
                            activityFinish();
                        }
                    }
                };
                // The observer is registered before the request so the download's first events
                // reach it.
                MusicDownloadHelper.getInstance().addGlobalObserver(musicDownloadCallback);
                // The download request carries a new record holding only the music id.
                musicInfo = new ModelMusic();
                musicInfo.setId(copyData.musicId);
                MusicDownloadHelper.getInstance().requestDownload(musicInfo);
            } else {
                copyData.musicPath = musicInfo.getUnzipDir();
                startChallenge();
            }
        }

        // Ranking and history requests go out at once, even while music is still downloading.
        if (copyData.isNormalType()) {
            // 获取排行榜
            getPresenter().requestRankingData(copyData.bookId);
            // 上传临摹记录
            getPresenter().uploadCopyHistory(copyData.bookId);
        }

        long endTime = System.currentTimeMillis();
        L.i(initTag(), "init use time:" + (endTime - startTime) + "ms, why??");
    }


    @Override
    public Object createPresenter() {
        CopybookChallengePresenter presenter = new CopybookChallengePresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * A null bundle leaves both fields null, which initData then rejects.
     */
    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        transformData = (CopyTransformData) ViewBindHelper.get(bundle, "bk_book_transform_data");
        copyData = (CopyData) ViewBindHelper.get(bundle, "bk_book_copy_data");
    }

    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);
        if (contentView == null) return;
        View view;

        if ((view = contentView.findViewById(R.id.ccv_content)) != null)
            this.ccv_content = (ChallengeMainView) view;
    }

    /**
     * Wraps this activity and the list in a CopybookChallengeRankingRunnable posted through
     * QsThreadPollHelper; the list reaches the view through updateUserRankingInfo_QsThread_0.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateUserRankingInfo(List<ModelBookCopyUserList.CopiesModel> infoList) {
        QsThreadPollHelper.post(new CopybookChallengeRankingRunnable(this, infoList));
    }

    // 在主线程中更新排行榜信息
    public void updateUserRankingInfo_QsThread_0(List infoList) {
        ccv_content.setRankingInfo(infoList);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copybook_challenge;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public boolean isHideStatusNavigationBar() {
        return true;
    }

    @Override
    public boolean isFullScreenFix() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The view gets first chance at back, and the default handling runs only when it returns
        // false or is absent.
        if (ccv_content == null || !ccv_content.onBackPressed()) super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The view is torn down before the global download observer is removed.
        ccv_content.onDestroy();
        if (musicDownloadCallback != null) {
            MusicDownloadHelper.getInstance().removeGlobalObserver(musicDownloadCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the view can halt and continue the challenge with the
        // activity.
        if (ccv_content != null)
            ccv_content.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ccv_content != null)
            ccv_content.resume();
    }
}
