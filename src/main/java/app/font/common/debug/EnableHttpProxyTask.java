package app.font.common.debug;

import com.prinerex.common.debug.OfflineDebugHelper;

/**
 * Sets the debug HTTP proxy on a worker thread.
 */
public class EnableHttpProxyTask implements Runnable {
    private final String host;
    private final int port;

    public EnableHttpProxyTask(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        OfflineDebugHelper.enableHttpProxy(host, port);
    }
}
