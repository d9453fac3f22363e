package download.callback;

import com.prinerex.common.download.callback.DownloadCallback;

/**
 * No-op callback: the start notice is ignored.
 */
public class EmptyDownloadCallback implements DownloadCallback {
    @Override
    public void onDownloadStart(String item) {
    }
}
