package app.common.share;

import com.prinerex.common.http.ShareStatisticsHttp;
import com.prinerex.common.http.model.req.ModelShareStatisticsReq;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

/**
 * Tells the server that a copy was shared (its share count), on the HTTP thread; the listener,
 * when there is one, hears whether the request went through.
 */
public class ShareRecorder {
    private static ShareRecorder instance;

    public static synchronized ShareRecorder getInstance() {
        if (instance == null) instance = new ShareRecorder();
        return instance;
    }

    public void recordShare(final String copyId, final String userId, final ShareListener listener) {
        QsThreadPollHelper.runOnHttpThread(() -> {
            try {
                ShareStatisticsHttp http = QsHelper.getHttpHelper().create(ShareStatisticsHttp.class);
                ModelShareStatisticsReq req = new ModelShareStatisticsReq();
                req.copy_id = copyId;
                req.user_id = userId;
                http.shareCopyStatistics(req);
                if (listener != null) listener.onComplete("statistics");
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) listener.onError("statistics");
            }
        });
    }
}
