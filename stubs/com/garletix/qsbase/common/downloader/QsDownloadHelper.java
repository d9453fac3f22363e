// Stand-in for QsBase's QsDownloadHelper (no registry serves QsBase): one QsDownloader for each
// kind of download model.
package com.garletix.qsbase.common.downloader;

import java.util.HashMap;
import java.util.Map;

public final class QsDownloadHelper {
    private static final Map<Class<?>, QsDownloader<?>> downloaders = new HashMap<>();

    private QsDownloadHelper() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <M extends QsDownloadModel<?>> QsDownloader<M> getDownloader(Class<M> modelClass) {
        QsDownloader<M> downloader = (QsDownloader<M>) downloaders.get(modelClass);
        if (downloader == null) {
            downloader = new QsDownloader<>();
            downloaders.put(modelClass, downloader);
        }
        return downloader;
    }
}
