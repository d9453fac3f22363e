/*
 * Describes one downloader job for an item in a numbered group. Its id and cache file name are
 * built from the group, the index and a file name taken from the url's path.
 */
package app.download.db;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.garletix.qsbase.common.downloader.QsDownloadModel;

import app.util.FileUtil;
import app.util.ServerUrls;

import java.net.URL;

import okhttp3.Request;

public class InsDownloadModel extends QsDownloadModel<String> {

    public final String group;
    public final int index;
    public final String url;
    public final String fileName;

    public InsDownloadModel(String group, int index, String url) {
        this.group = group;
        this.index = index;
        this.url = url;
        String fileName;
        // If java.net.URL cannot parse the url, the file name falls back to the current time in
        // milliseconds, so two such models built at different moments get different ids.
        try {
            URL url1 = new URL(url);
            fileName = FileUtil.getFileName(url1.getPath());
        } catch (Exception e) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        this.fileName = fileName;
    }

    public String getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getId() {
        // Group a, index 2 and file name b give ins-a-2-b; getFilePath uses this same string as
        // the cache file name.
        return "ins-" + group + "-" + index + "-" + fileName;
    }

    @NonNull
    @Override
    public String getFilePath() {
        return FontApplication.getInstance().getCacheDir() + "/" + getId();
    }

    @NonNull
    @Override
    public Request.Builder getRequest() {
        // The Referer comes from ServerUrls.getImageHost(true) and is set on every request this
        // model builds.
        return new Request.Builder().url(url).header("Referer", ServerUrls.getImageHost(true));
    }
}
