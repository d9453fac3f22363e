/*
 * Wraps a dialog and an index so that dialog.share_QsThread_1(index) can run later as a
 * SafeRunnable task.
 */
package app.drawing;

import com.prinerex.view.OperaDlgBookgroupDetailNew;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShareRunnable extends SafeRunnable {
    public OperaDlgBookgroupDetailNew dialog;
    public int index;
    public ShareRunnable(OperaDlgBookgroupDetailNew dialog,int index){
        this.dialog = dialog;
        this.index = index;
    }
    @Override
    public void safeRun() throws Exception {
        dialog.share_QsThread_1(index);
    }
}
