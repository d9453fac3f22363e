/*
 * A SafeRunnable that, when run, calls the activity's storeFile_QsThread_0 with the path it was
 * built with.
 */
package photo.ui;

import com.prinerex.photo.PhotoViewpagerActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class StoreFileTask extends SafeRunnable {

    public PhotoViewpagerActivity activity;

    public String filePath;

    public  StoreFileTask(PhotoViewpagerActivity activity,String filePath){
        this.activity=activity;
        this.filePath=filePath;
    }

    @Override
    public void safeRun() throws Exception {
        activity.storeFile_QsThread_0(filePath);
    }
}
