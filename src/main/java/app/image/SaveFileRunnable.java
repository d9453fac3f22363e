/*
 * Runs on a worker thread to pass a local file to the host listener's saveLocalFile, which copies
 * it into the photo folder.
 */
package app.image;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.io.File;

public class SaveFileRunnable extends SafeRunnable {
    public PreviewClickListener host;
    public File file;

    public SaveFileRunnable(PreviewClickListener host, File file) {
        this.host = host;
        this.file = file;
    }

    @Override
    public void safeRun() throws Exception {
        host.saveLocalFile(file);
    }
}
