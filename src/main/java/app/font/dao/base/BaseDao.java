/*
 * Generic greenDAO wrapper that each concrete DAO extends by naming its database file, primary-key
 * property and entity DAO. The constructor opens a writable database, creates a session and
 * immediately calls resetUnfinishedDownloads, which reads through getDao() and getSession(). Those
 * overrides run before the subclass's own fields are initialised, so they may rely only on
 * daoSession. The insert, replace and query helpers all go through getDao() and treat null input
 * as a no-op.
 */
package app.font.dao.base;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

import app.download.db.DaoMaster;
import app.download.db.DaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.database.Database;

public abstract class BaseDao<T, D> {
    public DaoSession daoSession;

    public BaseDao() {
        L.i(getTag(), "create daoSession..........");
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(QsHelper.getApplication(), getDatabaseName());
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        resetUnfinishedDownloads();
    }

    public abstract String getDatabaseName();

    /**
     * Any row left mid-download by an earlier run is set back to DOWNLOAD_INIT with a zero temp
     * size and rewritten; completed rows are untouched. The loop returns at the first entity that
     * is not a BaseDownloadModel, so such tables are not reset.
     */
    public final void resetUnfinishedDownloads() {
        List<T> allData = queryAll();
        for (T allDatum : allData) {
            if (allDatum instanceof BaseDownloadModel) {
                BaseDownloadModel downloadModel = (BaseDownloadModel) allDatum;
                if (downloadModel.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    downloadModel.setDownloadState(DownloadState.DOWNLOAD_INIT);
                    downloadModel.setTempZipSize(0L);
                    replace(allDatum);
                }
            } else {
                return;
            }
        }
    }

    public abstract org.greenrobot.greendao.Property getPrimaryKey();

    public abstract org.greenrobot.greendao.AbstractDao<T, D> getDao();

    public DaoSession getSession() {
        return daoSession;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    public void insert(T model) {
        if (model == null) {
            return;
        }
        getDao().insert(model);
    }

    public void insertAll(List<T> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        getDao().insertInTx(data);
    }

    public void replace(T model) {
        if (model == null) {
            return;
        }
        getDao().insertOrReplace(model);
    }

    public void replaceAll(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        getDao().insertOrReplaceInTx(data);
    }

    public void replaceAllIterable(Iterable<T> data) {
        if (data == null) {
            return;
        }
        getDao().insertOrReplaceInTx(data);
    }

    public T queryById(D id) {
        if (id == null) {
            return null;
        }
        QueryBuilder<T> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(getPrimaryKey().eq(id));
        return queryBuilder.unique();
    }

    public List<T> queryAll() {
        return getDao().loadAll();
    }

    public List<T> queryBy(org.greenrobot.greendao.Property p, Object value) {
        QueryBuilder<T> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(p.eq(value));
        return queryBuilder.list();
    }
}
