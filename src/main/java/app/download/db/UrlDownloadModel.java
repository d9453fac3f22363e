/*
 * Describes a downloader job for a single url and caches the response in the app cache directory,
 * under a name derived from the url's hash code. The index and type fields travel with the job but
 * are not part of its identity.
 */
package app.download.db;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.garletix.qsbase.common.downloader.QsDownloadModel;

import app.util.ServerUrls;

import okhttp3.Request;

public class UrlDownloadModel extends QsDownloadModel<String> {

    public int index;
    public int type;

    public final String url;

    /**
     * With this constructor, index stays 0.
     */
    public UrlDownloadModel(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public UrlDownloadModel(String url, int type, int index) {
        this.url = url;
        this.index = index;
        this.type = type;
    }

    @Override
    public String getId() {
        // The id is the url's hash code in decimal: for url abc it is 96354. A null url uses the
        // current time instead, which can change from one call to the next.
        return String.valueOf(url == null ? System.currentTimeMillis() : url.hashCode());
    }

    @Override
    public int hashCode() {
        // Uses url alone, matching equals, so models that differ only in index or type collapse
        // together in hashed collections.
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UrlDownloadModel)) return false;
        UrlDownloadModel other = (UrlDownloadModel) obj;
        return url.equals(other.url);
    }

    @NonNull
    @Override
    public String getFilePath() {
        // The same url gives the same id and therefore the same cache file across instances.
        return FontApplication.getInstance().getCacheDir() + "/" + getId();
    }

    @NonNull
    @Override
    public Request.Builder getRequest() {
        return new Request.Builder().url(url).header("Referer", ServerUrls.getImageHost(true));
    }
}
