package app.font.common.debug;

import com.prinerex.common.debug.OfflineDebugHelper;

/**
 * Removes the debug HTTP proxy on a worker thread.
 */
public class DisableHttpProxyTask implements Runnable {
    @Override
    public void run() {
        OfflineDebugHelper.disableHttpProxy();
    }
}
