package app.font.common.debug;

import com.prinerex.common.debug.OfflineDebugHelper;

import java.io.File;

/**
 * Writes the event type file of the debug panel on a worker thread.
 */
public class WriteEventTypesTask implements Runnable {
    private final File file;

    public WriteEventTypesTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        OfflineDebugHelper.writeEventTypesToFile(file);
    }
}
