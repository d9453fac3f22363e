package download.callback;

import com.prinerex.common.download.callback.DownloadCallback;

/**
 * No-op callback: every notice is ignored until a subclass overrides it.
 */
public class EmptyDownloadCallback implements DownloadCallback {
    @Override
    public void onDownloadStart(String item) {
    }

    @Override
    public void onDownloading(String id, int percent) {
    }

    @Override
    public void onDownloadComplete(String id) {
    }

    @Override
    public void onDownloadFailed(String id, int errorCode, String message) {
    }
}
