/*
 * Captures the upload URL, local file path, key and listener at construction. safeRun hands them
 * in that order to afterAliyunTokenUploadFile_QsThread_3. The task does no work of its own and
 * never calls the listener; the fields are public and read at run time.
 */
package practice.upload;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUpdateUtil.FontBookUploadOssListener;

/**
 * Runs FontBookUpdateUtil.afterAliyunTokenUploadFile_QsThread_3 on the thread that it was posted to.
 */
public class UploadFileTask extends SafeRunnable {
    public FontBookUpdateUtil host;
    public String mUploadUrl;
    public String filePath;
    public String key;
    /**
     * Passed through untouched.
     */
    public FontBookUploadOssListener listener;

    public UploadFileTask(FontBookUpdateUtil host, String mUploadUrl, String filePath, String key, FontBookUploadOssListener listener) {
        this.host = host;
        this.mUploadUrl = mUploadUrl;
        this.filePath = filePath;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        host.afterAliyunTokenUploadFile_QsThread_3(mUploadUrl, filePath, key, listener);
    }
}
