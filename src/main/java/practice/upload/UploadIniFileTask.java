/*
 * Wraps a FontBookUpdateUtil.uploadIniFile_QsThread_1 call in a SafeRunnable. It holds the
 * character id, size, name, path, flag and listener until the task runs, so the upload can be
 * queued.
 */
package practice.upload;

import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUpdateUtil.FontBookUploadOssListener;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadIniFileTask extends SafeRunnable {
    public boolean flag;
    public FontBookUpdateUtil util;
    public String charId;
    public int width;
    public int height;
    public String name;
    public String path;
    public FontBookUpdateUtil.FontBookUploadOssListener listener;

    public UploadIniFileTask(FontBookUpdateUtil util, String charId, int width, int height, String name, String path, boolean flag, FontBookUpdateUtil.FontBookUploadOssListener listener) {
        this.util = util;
        this.charId = charId;
        this.width = width;
        this.height = height;
        this.name = name;
        this.path = path;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        // The flag is passed after path, matching the constructor's order rather than the order of
        // the fields.
        util.uploadIniFile_QsThread_1(charId, width, height, name, path, flag, listener);
    }
}
