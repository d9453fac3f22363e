/*
 * Sends report and delete requests for works through a lazily created singleton. All three public
 * methods go through one private call. It posts an id field and user_id to the given query, parses
 * the answer with CommentApi.read, and uses the report flag to pick which listener method hears
 * the result.
 */
package app.brush.config;

import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;

import java.util.ArrayList;
import java.util.List;

import app.common.ApiConfig;
import app.common.WorkThreadRunner;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

/**
 * Report a work or a copy, delete one's own work. Each call runs on a work thread and answers the
 * listener there.
 */
public class ReportApi {
    private static ReportApi instance;

    /**
     * Synchronized so that threads calling at the same moment share one instance.
     */
    public static synchronized ReportApi getInstance() {
        if (instance == null) instance = new ReportApi();
        return instance;
    }

    public void reportFont(String fontId, int userId, FontOperaListener listener) {
        // userId arrives here as an int and is converted to a string; report takes it already as a
        // string.
        call("?m=Copybook&a=report_font", "font_id", fontId, String.valueOf(userId), true, listener);
    }

    public void report(String copyId, String userId, FontOperaListener listener) {
        call("?m=Copybook&a=report_fontcopy", "copy_id", copyId, userId, true, listener);
    }

    public void deleteFont(String fontId, int userId, FontOperaListener listener) {
        // The only call with report set to false, so its result goes to onDeleteResult; the id is
        // sent under the name book_id.
        call("?m=copybook&a=delete_copybook", "book_id", fontId, String.valueOf(userId), false, listener);
    }

    private void call(final String query, final String idName, final String id, final String userId, final boolean report, final FontOperaListener listener) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair(idName, id));
                params.add(new NamedStringPair("user_id", userId));
                HttpRequestResult hr = HttpClient.getInstance().post(ApiConfig.apiUrl + query, params, true);
                RequestResponse response = CommentApi.read(hr);
                if (listener == null) return;
                // Unlike CommentApi, success depends only on the connection. A connected call with
                // an unreadable body gives ok true and a null response, so listeners must check
                // the response for null.
                boolean ok = hr != null && hr.isConnectionOk();
                if (report) listener.onReportResult(ok, response);
                else listener.onDeleteResult(ok, response);
            }
        });
    }
}
