/*
 * Builds the paged music list for MusicListFragment by fetching server entries through
 * BookDetailHttp and merging them with MusicDao rows. A first load clears the cursor, puts a
 * "none" entry and, if stored, the custom entry "-1" at the front, then calls setData. Load-more
 * sends the lastId and lastDate cursor and calls addData. Each successful page moves the cursor to
 * the last server item. requestMusicListData queues a MusicListTask on the HTTP thread.
 */
package com.prinerex.function.writing.presenter;

import android.os.SystemClock;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.req.ModelFontBookDynamicReq;
import com.prinerex.common.http.model.resp.ModelMusicList;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.dao.MusicDao;
import app.download.db.ModelMusic;
import app.util2.AppInitUtils;
import app.copywriting.task.MusicListTask;
import app.bootstrap.ResultHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 音乐列表
 */
public class MusicListPresenter extends FontWriterPresenter<MusicListFragment> {
    /**
     * Paging cursor taken from the last server item of the latest page. It stays unchanged when a
     * page is null or empty.
     */
    private String lastId;
    private String lastDate;

    /**
     * 将网络音乐列表与本地数据库中的音乐合并，并标记选中项
     *
     * @param requestId
     */
    private List<ResultHolder<ModelMusic>> getBeautyData(List<ModelMusicList.ModelMusicInfo> musicList, String requestId) {
        if (musicList == null || musicList.isEmpty()) {
            return null;
        } else {
            List<ModelMusic> dbMusicListData = MusicDao.getInstance().queryAll();
            List<ResultHolder<ModelMusic>> list = new ArrayList<>();
            for (ModelMusicList.ModelMusicInfo infoData : musicList) {
                ModelMusic modelMusic = null;
                if (dbMusicListData != null && !dbMusicListData.isEmpty()) {
                    // There is no break, so if several rows share an id, the last one wins. A row
                    // with a null getId throws.
                    for (ModelMusic dbInfo : dbMusicListData) {
                        if (dbInfo.getId().equals(infoData.music_id)) {
                            modelMusic = dbInfo;
                        }
                    }
                }
                if (modelMusic == null) {//如果没有下载 ，显示的需要下载
                    modelMusic = new ModelMusic();
                    modelMusic.setId(infoData.music_id);
                    modelMusic.setName(infoData.music_name);
                }
                ResultHolder<ModelMusic> holder = new ResultHolder<>(modelMusic);
                // A null music_id or a null requestId leaves success false.
                holder.success = infoData.music_id != null && infoData.music_id.equals(requestId);

                list.add(holder);
            }
            return list;
        }
    }

    @ThreadPoint(value = ThreadType.HTTP)
    public void requestMusicListData(boolean isLoadMore, String requestId) {
        QsThreadPollHelper.runOnHttpThread(new MusicListTask(this, isLoadMore, requestId));
    }

    /**
     * Puts "none" with id "0" at index 0 and the custom row, if present, at index 1. If that row
     * is missing or not fully downloaded, the built-in list is copied. customMusic was read before
     * the copy, so this pass uses the result of that earlier query.
     */
    private void addDefaultMusic(List<ModelMusicList.ModelMusicInfo> musicList) {
        ModelMusicList.ModelMusicInfo defMusicInfo = new ModelMusicList.ModelMusicInfo();
        defMusicInfo.music_id = "0";
        defMusicInfo.music_name = "无";
        musicList.add(0, defMusicInfo);

        ModelMusic customMusic = MusicDao.getInstance().queryById("-1");
        if(customMusic == null || customMusic.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
            AppInitUtils.copyBuiltinMusicList();
        }
        if (customMusic != null) {
            ModelMusicList.ModelMusicInfo userCustomMusicInfo = new ModelMusicList.ModelMusicInfo();
            userCustomMusicInfo.music_id = customMusic.getId();
            userCustomMusicInfo.music_name = customMusic.getName();
            musicList.add(1, userCustomMusicInfo);
        }
    }

    public void requestMusicListData_QsThread_0(boolean isLoadMore, String requestId) {
        if (!isLoadMore) {
            SystemClock.sleep(150);
        }
        BookDetailHttp bookDetailHttp = createHttpRequest(BookDetailHttp.class);
        ModelFontBookDynamicReq req = new ModelFontBookDynamicReq();
        if (isLoadMore) {
            req.last_id = lastId;
            req.last_date = lastDate;
            ModelMusicList modelMusicList = bookDetailHttp.requestMusicList(req);
            if (isSuccess(modelMusicList)) {
                // An empty page makes getBeautyData return null, so addData receives null. paging
                // gets the raw server list.
                getView().addData(getBeautyData(modelMusicList.info, requestId));
                paging(modelMusicList.info);
                setLastId(modelMusicList.info);
            }
        } else {
            req.last_id = null;
            req.last_date = null;
            ModelMusicList modelMusicList = bookDetailHttp.requestMusicList(req);
            if (isSuccess(modelMusicList)) {
                // The cursor is set before the default entries are added, so it comes from the
                // server's last item. A null info becomes an empty list so that the default
                // entries still appear.
                setLastId(modelMusicList.info);
                if (modelMusicList.info == null) modelMusicList.info = new ArrayList<>();
                addDefaultMusic(modelMusicList.info);
                getView().setData(getBeautyData(modelMusicList.info, requestId));
                paging(modelMusicList.info);
            }
        }
    }

    /**
     * Keeps the previous cursor when the list is null or empty or when its last element is null.
     */
    private void setLastId(List<ModelMusicList.ModelMusicInfo> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ModelMusicList.ModelMusicInfo info = dataList.get(dataList.size() - 1);
        if (info != null) {
            lastId = info.music_id;
            lastDate = info.date;
        }
    }
}
