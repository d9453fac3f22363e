/*
 * Builds the typeface list shown by TypefaceListFragment by merging the server catalogue with
 * fonts already downloaded on the device. requestTypefaceList queues a task on the HTTP thread
 * pool. The blocking body fetches the catalogue once, caches it in mCacheList, then has
 * getViewData merge it with local download records before handing the result to the view. A Timer
 * can repeat the request every ten minutes; because the cache is reused, those repeats mostly
 * re-merge the current local download state rather than refetching.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.http.model.resp.ModelTypefaceList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.fragment.TypefaceListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.TypefaceListTask;
import app.font.dao.TypefaceDao;
import app.download.db.ModelTypeface;
import app.util.AppUtils;
import app.util2.UrlHasher;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TypefaceListPresenter extends FontWriterPresenter<TypefaceListFragment> {
    /**
     * Server catalogue from the last successful fetch. Null or empty means the next request goes
     * to the network again.
     */
    private List<ModelTypefaceInfo.TypefaceDetail> mCacheList;
    private Timer timer = new Timer();

    @ThreadPoint(ThreadType.HTTP)
    public void requestTypefaceList() {
        QsThreadPollHelper.runOnHttpThread(new TypefaceListTask(this));
    }

    public void requestTypefaceList_QsThread_0() {
        if (mCacheList == null || mCacheList.isEmpty()) {
            FontBookHttp http = createHttpRequest(FontBookHttp.class);
            // The current time in milliseconds is sent as the version string and also feeds the
            // request token, so each fetch sends a fresh pair.
            String ver = String.valueOf(System.currentTimeMillis());
            ModelTypefaceList listBean = http.requestTypefaceListData(ver, getRequestToken(ver));
            if (isSuccess(listBean)) {
                mCacheList = listBean.zk;
            }
        }
        List<ModelTypeface> viewData = getViewData(mCacheList);
        getView().setData(viewData);
    }

    private String getRequestToken(String ver) {
        String userId = UserConfig.getInstance().getUserId();
        String digest = UrlHasher.hash(userId + getClientSW());
        // Two-stage digest: first over the user id joined with getClientSW(), then over getSys(),
        // ver and that first digest.
        digest = UrlHasher.hash(getSys() + ver + digest);
        return digest;
    }

    /**
     * Example: the server sends [A, B, C], and B (not in use) and C (system in use) are downloaded
     * locally. A is appended, giving [A]. B goes to index 0, giving [B, A], and index becomes 1. C
     * goes to the front, giving [C, B, A], and index becomes 2. Downloaded fonts thus come before
     * online-only ones, with the in-use font first.
     */
    private List<ModelTypeface> getViewData(List<ModelTypefaceInfo.TypefaceDetail> serverList) {
        List<ModelTypeface> localTypefaceList = TypefaceDao.getInstance().queryBy(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
        LinkedList<ModelTypeface> result = new LinkedList<>();
        int index = 0;
        if (serverList != null && !serverList.isEmpty()) {
            boolean contains;
            L.i(initTag(), "getViewData......在线字体数:" + serverList.size());
            for (ModelTypefaceInfo.TypefaceDetail sr : serverList) {
                L.i(initTag(), "........服务端字体名称:" + sr.ziku_name);
                contains = false;
                if (localTypefaceList != null && !localTypefaceList.isEmpty()) {
                    for (int j = 0, size = localTypefaceList.size(); j < size; j++) {
                        ModelTypeface lc = localTypefaceList.get(j);
                        if (lc.getId().equals(sr.ziku_id) && lc.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                            L.i(initTag(), "该字体已下载..........fontName:" + lc.getName() + "  DownloadState:" + lc.getDownloadState());
                            contains = true;
                            // Removing the match leaves only local-only fonts for the pass below.
                            // The break right after keeps the index loop from using the now-stale
                            // size.
                            localTypefaceList.remove(lc);
                            if (lc.isSystemUsing()) {
                                result.add(0, lc);
                            } else {
                                result.add(index, lc);
                            }
                            index++;//是本地下载的字体，把检索起点下标向后推移一位
                            break;
                        }
                    }
                }
                if (!contains) {
                    result.add(getModelTypeface(sr));
                }
            }
            if (localTypefaceList != null && !localTypefaceList.isEmpty()) {
                for (ModelTypeface modelTypeface : localTypefaceList) {
                    L.i(initTag(), "本地存在但服务端没有的字体..........fontName:" + modelTypeface.getName() + "  DownloadState:" + modelTypeface.getDownloadState());

                    // Only the first leftover local font whose getId() is "3" is added. Every
                    // other local-only font is dropped from the result.
                    if ("3".equals(modelTypeface.getId())) {
                        if (modelTypeface.isSystemUsing()) {
                            //待确认,是否这里只需要增加使用中的系统字体?
                            result.add(0, modelTypeface);
                        } else {
                            result.add(index, modelTypeface);
                        }
                        break;
                    }
                }
            }
        } else {
            L.i(initTag(), "getViewData......木有在线字体！");
            // With no server data, the raw query result is returned unmerged, in DAO order.
            return localTypefaceList;
        }
        return result;
    }

    private ModelTypeface getModelTypeface(ModelTypefaceInfo.TypefaceDetail sr) {
        ModelTypeface modelTypeface = new ModelTypeface();
        modelTypeface.setId(sr.ziku_id);
        modelTypeface.setName(sr.ziku_name);
        modelTypeface.setImageUrl(sr.ziku_pic);
        modelTypeface.setDownloadUrl(sr.zip_url);
        modelTypeface.setPressMode(AppUtils.parseIntSafe(sr.mode));
        modelTypeface.setBrushType(AppUtils.parseIntSafe(sr.brush_type));
        modelTypeface.setBrushWidth(AppUtils.parseIntSafe(sr.brush_width));
        return modelTypeface;
    }

    public void startAutoRefresh() {
        // The first run comes ten minutes after scheduling, then one every ten minutes (600000
        // ms). Each run happens on the Timer's own thread, which only queues the HTTP task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestTypefaceList();
            }
        }, 10 * 60 * 1000, 10 * 60 * 1000);
    }

    public void stopAutoRefresh() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule again, so startAutoRefresh must not
            // follow stopAutoRefresh on the same presenter.
            timer.cancel();
        }
    }
}
