/*
 * Plugs typeface downloads into BaseDownloadHelper: TypefaceDao stores the rows,
 * checkBeforeDownload validates and completes a ModelTypeface, and createTask hands it to a
 * TypefaceDownloadTask. Unlike the music helper, its single instance is built eagerly when the
 * class loads. That also runs the BaseDownloadHelper constructor, which sets the executor thread
 * limit and builds the HTTP client.
 */
package app.font.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.db.DownloadPaths;
import app.download.db.ModelTypeface;
import app.font.dao.base.BaseDao;
import app.font.dao.base.BaseDownloadHelper;
import app.font.dao.base.DownloadTask;
import download.impl.TypefaceDownloadTask;

public class TypefaceDownloadHelper extends BaseDownloadHelper<ModelTypeface, String> {
    public static TypefaceDownloadHelper instance = new TypefaceDownloadHelper();

    public static TypefaceDownloadHelper getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public BaseDao<ModelTypeface, String> getDao() {
        return TypefaceDao.getInstance();
    }

    /**
     * Checks run in order: null model, then empty download URL, then empty font id or name; each
     * of the last two logs, toasts and returns false. Only after all pass are a blank unzip
     * directory and zip path derived from the font id, so a rejected model is left unchanged.
     */
    public final boolean checkAndInitTypeface(ModelTypeface model) {
        if (model == null) {
            L.e(getLogTag(), "checkAndInitData  ModelTypeface is null...");
            return false;
        }
        if (TextUtils.isEmpty(model.getDownloadUrl())) {
            L.e(getLogTag(), "checkAndInitData  downloadUrl is empty...");
            QsToast.show("download url is empty");
            return false;
        }
        if (TextUtils.isEmpty(model.getFontId()) || TextUtils.isEmpty(model.getName())) {
            L.e(getLogTag(), "checkAndInitData  fontId or fontName is empty...");
            QsToast.show("font id or name is empty ！");
            return false;
        }
        if (TextUtils.isEmpty(model.getUnzipDir())) {
            model.setUnzipDir(DownloadPaths.getTypefaceDir(model.getFontId()));
        }
        if (TextUtils.isEmpty(model.getZipPath())) {
            model.setZipPath(DownloadPaths.getTypefaceZipPath(model.getFontId()));
        }
        return true;
    }

    @Override
    public boolean checkBeforeDownload(ModelTypeface model) {
        return checkAndInitTypeface(model);
    }

    @NonNull
    @Override
    public DownloadTask<ModelTypeface, String> createTask(BaseDownloadHelper<ModelTypeface, String> helper, BaseDao<ModelTypeface, String> dao, ModelTypeface model) {
        return new TypefaceDownloadTask(helper, dao, model);
    }
}
