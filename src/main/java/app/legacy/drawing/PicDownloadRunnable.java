package app.legacy.drawing;

import com.prinerex.view.OperaDlgBookgroupDetailNew;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs the dialog's gotPicByUrl_QsThread_0 (the book group's preview download) on the HTTP thread.
 */
public class PicDownloadRunnable extends SafeRunnable {
    public OperaDlgBookgroupDetailNew dialog;
    public String url;
    public int mediaType;
    public PicDownloadRunnable(OperaDlgBookgroupDetailNew dialog, String url, int mediaType){
        this.dialog = dialog;
        this.url = url;
        this.mediaType = mediaType;
    }
    @Override
    public void safeRun() throws Exception {
        dialog.gotPicByUrl_QsThread_0(url, mediaType);
    }
}
