// Stand-in for the QsBase framework (no registry serves it): closes streams quietly.
package com.garletix.qsbase.common.utils;

import java.io.Closeable;

public final class StreamUtil {
    private StreamUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
