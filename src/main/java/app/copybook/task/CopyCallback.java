package app.copybook.task;

import com.prinerex.bean.CollectFontResult;
import com.prinerex.common.http.model.resp.ModelBookInfo;

/**
 * Every method is empty, so a subclass overrides only the outcomes it needs and the rest are
 * dropped. Each is called from inside the work-thread Runnable.
 */
public class CopyCallback {
    /**
     * 收藏/取消收藏结果回调入口
     *
     * @param suc  收藏/取消收藏是否成功
     * @param type 收藏/取消收藏
     * @param ccr  收藏/取消收藏原数据
     */
    public void onCollectBookResult(boolean suc, boolean type, CollectFontResult ccr, int request) {

    }

    /**
     * 收藏/取消收藏书法的回调
     *
     * @param suc  收藏/取消收藏是否成功
     * @param type 收藏/取消收藏
     * @param ccr  收藏/取消收藏原数据
     */
    public void onCollectCopyResult(boolean suc, boolean type, CollectFontResult ccr, String copy_id) {

    }

    /**
     * 从服务器获取书的详情
     *
     * @param suc 请求时候成功
     * @param mBookInfo 书的信息数据模型
     */
    public void onBookDetailResult(boolean suc, ModelBookInfo mBookInfo, boolean mForBuy, boolean forEnterFontAfterSuccess, boolean forDownloadCopyBook) {
    }
}
