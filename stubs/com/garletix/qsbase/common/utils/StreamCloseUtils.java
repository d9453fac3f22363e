// Stand-in for the QsBase framework (no registry serves it): closes streams quietly.
package com.garletix.qsbase.common.utils;

import java.io.Closeable;

public final class StreamCloseUtils {
    private StreamCloseUtils() {
    }

    public static void close(Closeable closeable) {
        StreamUtil.close(closeable);
    }
}
