package app.brush.config;

import com.prinerex.bean.RequestResponse;

/**
 * Results of {@link ReportApi}, on a work thread. Subclasses override what they need.
 */
public class FontOperaListener {
    public void onReportResult(boolean success, RequestResponse response) {
    }

    public void onDeleteResult(boolean success, RequestResponse response) {
    }
}
