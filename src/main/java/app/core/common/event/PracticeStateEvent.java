/*
 * Reports one download: whether it worked, its key, the URL it came from and the local path it was
 * saved to; the no-argument constructor leaves success false and all three strings null.
 */
package app.core.common.event;

/**
 * 练字用的文件下载完了（或失败了）：key 是 OSS 上的名字，存在 saveLocalPath。
 */
public class PracticeStateEvent {
    public boolean success;
    public String  key;
    public String  downloadUrl;
    public String  saveLocalPath;

    public PracticeStateEvent() {
    }

    public PracticeStateEvent(boolean success, String key, String downloadUrl, String saveLocalPath) {
        this.success = success;
        this.key = key;
        this.downloadUrl = downloadUrl;
        this.saveLocalPath = saveLocalPath;
    }
}
