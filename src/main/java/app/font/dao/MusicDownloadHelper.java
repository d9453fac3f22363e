/*
 * Plugs music downloads into BaseDownloadHelper by supplying MusicDao for persistence, validating
 * a ModelMusic before download and building the MusicDownloadTask that performs the transfer.
 * BaseDownloadHelper.requestDownload calls checkBeforeDownload before anything else touches the
 * model. So by the time a task is created, the model has a music id and a zip path, either preset
 * or derived from that id.
 */
package app.font.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.db.DownloadPaths;
import app.download.db.ModelMusic;
import app.font.dao.base.BaseDao;
import app.font.dao.base.BaseDownloadHelper;
import app.font.dao.base.DownloadTask;
import download.impl.MusicDownloadTask;

public class MusicDownloadHelper extends BaseDownloadHelper<ModelMusic, String> {
    public static volatile MusicDownloadHelper instance;

    /**
     * Lazy double-checked singleton; the volatile field makes the fully built helper visible to
     * threads that skip the lock.
     */
    public static MusicDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (MusicDownloadHelper.class) {
                if (instance == null) {
                    instance = new MusicDownloadHelper();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public BaseDao<ModelMusic, String> getDao() {
        return MusicDao.getInstance();
    }

    /**
     * Rejects a null model or an empty music id; an empty id also toasts the user. Only then does
     * it fill a blank image path and blank zip path from DownloadPaths using the music id, keeping
     * any paths already set.
     */
    public final boolean checkAndInitMusic(ModelMusic model) {
        if (model == null) {
            L.e(getLogTag(), "checkAndInitData  ModelTypeface is null...");
            return false;
        }
        if (TextUtils.isEmpty(model.getMusicId())) {
            L.e(getLogTag(), "checkAndInitData  musicId is empty...");
            QsToast.show("music id is empty ！");
            return false;
        }
        if (TextUtils.isEmpty(model.getImagePath())) {
            model.setImagePath(DownloadPaths.getMusicDir(model.getMusicId()));
        }
        if (TextUtils.isEmpty(model.getZipPath())) {
            model.setZipPath(DownloadPaths.getMusicZipPath(model.getMusicId()));
        }
        return true;
    }

    @Override
    public boolean checkBeforeDownload(ModelMusic model) {
        return checkAndInitMusic(model);
    }

    @NonNull
    @Override
    public DownloadTask createTask(BaseDownloadHelper<ModelMusic, String> helper, BaseDao<ModelMusic, String> dao, ModelMusic model) {
        return new MusicDownloadTask(helper, dao, model);
    }
}
