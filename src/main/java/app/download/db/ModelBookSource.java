/*
 * Holds one book source's download record, with progress, sizes, paths and state read and written
 * through BaseDownloadModel, plus a lazily loaded list of its words. The words come from the
 * ModelBookSourceWordDao of the session stored by attachSession, so an entity must be attached
 * before getWords first runs. The accessors at the end read the same fields under the DAO's column
 * names.
 */
package app.download.db;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelBookSourceWordDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ModelBookSource implements BaseDownloadModel {

    public String id;
    public String name;
    public String path;
    public long downloadTime;
    public String downloadUrl;
    public String zipPath;//压缩包地址
    public String unzipDir;//解压后的目录
    /**
     * Null until set; getDownloadState reports DOWNLOAD_INIT in that case.
     */
    public DownloadState downloadState;
    /**
     * Stored as given; unlike ModelMusic and ModelTypeface, this class does not derive it from the
     * zip sizes.
     */
    public int downloadProgress;
    public int totalProgress;
    public long tempZipSize;
    public long totalZipSize;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    /**
     * Loads the words for this id once and caches them in words. A detached entity with no cached
     * list throws DaoException rather than returning an empty list.
     */
    public List<ModelBookSourceWord> getWords() {
        if (words == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelBookSourceWordDao targetDao = daoSession.getModelBookSourceWordDao();
            // The query runs outside the lock, so two threads may both query. The check inside the
            // lock stores only the first list, and both callers then return that stored list.
            List<ModelBookSourceWord> wordsNew = targetDao.queryBySourceId(id);
            synchronized (this) {
                if (words == null) {
                    words = wordsNew;
                }
            }
        }
        return words;
    }

    public int getTotalProgress() {
        return totalProgress;
    }


    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public DownloadState getDownloadState() {
        // A record that was never given a state reads as DOWNLOAD_INIT, never null.
        if (downloadState == null) {
            return DownloadState.DOWNLOAD_INIT;
        }
        return downloadState;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public long getTempZipSize() {
        return tempZipSize;
    }

    @Override
    public long getTotalZipSize() {
        return totalZipSize;
    }

    @Override
    public String getZipPath() {
        return zipPath;
    }

    /**
     * Has the same effect as setDownloadTime.
     */
    public void updateDownloadTime(long updateDownloadTime) {
        this.downloadTime = updateDownloadTime;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    @Override
    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    @Override
    public void setTempZipSize(long size) {
        this.tempZipSize = size;
    }

    @Override
    public void setTotalZipSize(long size) {
        this.totalZipSize = size;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /** Used to resolve relations */
    public transient app.download.db.DaoSession daoSession;

    /**
     * Passing null detaches the entity; after that, getWords throws unless words is already
     * cached.
     */
    public void attachSession(DaoSession session) {
        this.daoSession = session;
        if (session != null) {
            session.getModelBookSourceDao();
        }
    }

    /**
     * Cache behind getWords; setting it to null makes the next call query again.
     */
    public List<ModelBookSourceWord> words;

    public ModelBookSource() {
    }

    /**
     * Stores every argument as given, with no checks.
     */
    public ModelBookSource(String id, String name, String path, long downloadTime, String downloadUrl, String zipPath, String unzipDir, DownloadState downloadState, int downloadProgress, int totalProgress, long tempZipSize, long totalZipSize) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.downloadTime = downloadTime;
        this.downloadUrl = downloadUrl;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.downloadState = downloadState;
        this.downloadProgress = downloadProgress;
        this.totalProgress = totalProgress;
        this.tempZipSize = tempZipSize;
        this.totalZipSize = totalZipSize;
    }

    // The DAO's column names for the fields the constructor sets at the same places.

    public String getAuthor() {
        // With the full constructor, the author is whatever was passed as path, and getVersionCode
        // below reports totalProgress, so writing either field changes what these names return.
        return path;
    }

    public long getTimeMillis() {
        return downloadTime;
    }

    public String getUnZipParentDir() {
        return unzipDir;
    }

    public int getVersionCode() {
        return totalProgress;
    }
}
