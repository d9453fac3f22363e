/*
 * Prepares app start-up: initSdks schedules initInBackground on a worker thread and then starts
 * the third-party SDKs on the calling thread. The background task runs a fixed sequence. It makes
 * the cache directories and the .nomedia file, sets up the default font template and two built-in
 * music tracks, installs the default book source, reads old user data, and checks the stored
 * version name. The template and the tracks are copied from the APK assets into download
 * directories. They are then stored through TypefaceDao and MusicDao as DOWNLOAD_COMPLETE, and
 * that state makes later starts skip the copy.
 */
package app.util2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.prinerex.FontApplication;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.im.IMHelper;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.old.dao.DAO;
import com.mob.MobSDK;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.umeng.commonsdk.UMConfigure;

import app.login.auth.AuthPageController;
import app.common.AppPaths;
import app.common.AppLog;
import app.common.FontConfig;
import app.download.db.DownloadPaths;
import app.download.db.ModelMusic;
import app.download.db.ModelTypeface;
import app.font.dao.MusicDao;
import app.font.dao.TypefaceDao;
import app.util.BookSourceUnzipHelper;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppInitUtils {

    /**
     * 准备字体模板记录
     */
    public static void prepareFontModel(ModelTypeface model) {
        // A completed model is skipped, so later starts neither copy nor unzip again; only the
        // successful unzip branch below sets this state.
        if (model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            return;
        }

        // 准备模板zip文件
        File zipFile = new File(model.getZipPath());
        // The zip comes from the bundled asset "ttf.mp3" only when no file is at the zip path; an
        // existing file there is reused as it is.
        if (!zipFile.exists()) {
            L.i("InitUtil", "copy ttf file form assets...... to:" + zipFile.getPath());
            FileUtil.copyAssetFile("ttf" + ".mp3", zipFile);
        }

        String unzipOutDir = model.getUnzipDir();
        // When this returns false, nothing is stored and the download state is unchanged, so the
        // next start tries again.
        if (ZipFileUtil.unzipAndUpdate(zipFile.getPath(), unzipOutDir, false)) {
            File dir = new File(unzipOutDir);
            L.i("InitUtil", ".........unzipAndUpdateDatabase dir:" + unzipOutDir);
            File[] fontFiles = dir.listFiles();
            // listFiles gives null when the directory is missing or unreadable; the method then
            // returns without saving the model.
            if (fontFiles == null) {
                return;
            }

            // Entries are matched by name: any png, jpg or jpeg becomes the preview image, and
            // only the exact, case-sensitive name FZJLJW.TTF becomes the typeface. Other files are
            // ignored, and with several images the last one listed wins.
            for (File file : fontFiles) {
                if (file == null || !file.exists()) {
                    continue;
                }
                L.i("InitUtil", "unzipAndUpdateDatabase file........file:" + file.getName());
                String name = file.getName().toLowerCase();
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                    model.setImagePath(file.getAbsolutePath());
                } else if ("FZJLJW.TTF".equals(file.getName())) {
                    model.setTypefacePath(file.getAbsolutePath());
                }
            }

            // Both size fields take the zip length, e.g. a 2,000,000-byte zip sets each to
            // 2,000,000.
            model.setTempZipSize(zipFile.length());
            model.setFontZipSize(zipFile.length());
            model.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
            TypefaceDao.getInstance().insert(model);
            L.i("InitUtil", "insert or update database complete........model:" + model.toString());
        } else {
            L.e("InitUtil", "un zip file........fail !");
        }
    }

    /**
     * 拷贝内置音频文件并写入数据库
     *
     * @param musicId       音乐id
     * @param musicName     音乐名称
     * @param shortFileName 短音频文件名
     * @param logFileName   长音频文件名
     */
    public static void copyBuiltinMusic(String musicId, String musicName, String shortFileName, String logFileName) {
        // A track is copied when it has no record or its record is not complete.
        ModelMusic old = MusicDao.getInstance().queryById(musicId);
        // The copy runs when there is no record yet or the record is not complete. An IOException
        // is printed and the partly copied files are removed; it is not rethrown.
        if (old == null || old.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
            AssetManager assetManager = QsHelper.getApplication().getAssets();
            InputStream inputStreamLog = null;
            InputStream inputStreamShort = null;
            FileOutputStream fosShort = null;
            FileOutputStream fosTarget = null;
            File tempShort = null;
            File ttfFileTarget = null;
            try {
                // Each music id gets its own directory from DownloadPaths; the long file is copied
                // before the short one, both with 1024-byte chunks.
                File musicDirFile = new File(DownloadPaths.getMusicDir(musicId));
                if (!musicDirFile.exists()) {
                    musicDirFile.mkdirs();
                }
                ttfFileTarget = new File(musicDirFile, logFileName);
                tempShort = new File(musicDirFile, shortFileName);
                inputStreamLog = assetManager.open(logFileName);
                fosTarget = new FileOutputStream(ttfFileTarget);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inputStreamLog.read(buffer)) != -1) {
                    fosTarget.write(buffer, 0, len);
                }
                inputStreamShort = assetManager.open(shortFileName);
                fosShort = new FileOutputStream(tempShort);
                byte[] buffer1 = new byte[1024];
                int len1 = -1;
                while ((len1 = inputStreamShort.read(buffer1)) != -1) {
                    fosShort.write(buffer1, 0, len1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ttfFileTarget.delete();
                tempShort.delete();
            } finally {
                // Each stream is closed only if it was opened, so a failure part way through
                // closes what exists.
                if (fosTarget != null) StreamUtil.close(fosTarget);
                if (inputStreamLog != null) StreamUtil.close(inputStreamLog);
                if (inputStreamShort != null) StreamUtil.close(inputStreamShort);
                if (fosShort != null) StreamUtil.close(fosShort);
            }

            // A record is written only when both files exist afterwards. A failed copy deletes
            // both files, so a half copy leaves no record and the next start retries.
            if (ttfFileTarget.exists() && tempShort.exists()) {
                L.i("InitUtil", "拷贝内置音频文件成功.........musicId=" + musicId);
                ModelMusic model = new ModelMusic();
                model.setId(musicId);
                model.setName(musicName);
                model.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
                // The short audio path is stored in fontPath and the long audio path in unzipDir;
                // readers of ModelMusic must take them from these fields.
                model.setFontPath(tempShort.getPath());
                model.setUnzipDir(ttfFileTarget.getPath());
                model.setDownloadTime(System.currentTimeMillis());
                MusicDao.getInstance().insert(model);
            } else {
                L.e("InitUtil", "拷贝内置音频文件失败.........musicId=" + musicId);
            }
        } else {
            L.i("InitUtil", "内置音频文件已存在.........musicId=" + musicId);
        }
    }

    /**
     * 后台初始化
     */
    public static void initInBackground() {
        // The steps run in this order on a worker thread, so nothing they create can be assumed to
        // exist when this method returns.
        QsThreadPollHelper.runOnWorkThread(() -> {
            // 准备缓存目录
            prepareCacheDirs();

            // 确保.nomedia文件存在
            ensureNomediaFile();

            // 初始化系统模板
            initDefaultFontModel();

            // 拷贝内置音乐
            copyBuiltinMusicList();

            // Installs the default book source between the music copy and the old user-data read.
            initCacheModule();

            // 若未登录则从老数据库读取
            DAO.getInstance().readOldUserInfoDataIfNotLogin();

            // A stored version name that differs from AppConfig's clears the web cache, then
            // AppConfig takes the stored name and commits. A null stored name skips both.
            String lastVersion = CacheUtil.getVersionName(FontApplication.getInstance());
            if (lastVersion != null && !lastVersion.equals(AppConfig.getInstance().appVersionName)) {
                L.i("InitUtil", "init 清除缓存.....");
                CacheUtil.clearWebCache(FontApplication.getInstance());
                AppConfig.getInstance().appVersionName = lastVersion;
                AppConfig.getInstance().commit();
            }
            L.i("InitUtil", "init complete.....");
        });
    }

    public static void initSdks(Context context) {
        // initInBackground only schedules its work, so the SDK setup below runs alongside the file
        // preparation.
        initInBackground();
        MobSDK.init(context);
        PushHelper.initPush(context);
        EventUploadUtils.init();
        IMHelper.getInstance().initIM((Application) context.getApplicationContext());
        AuthPageController.getInstance().init(context, "YOUR_APP_ID", (code, result) -> {
            L.i("FontApplication", "SytaRexManager init:code=" + code + "\tresult=" + result);
        });
        // Privacy consent is reported as granted to MobSDK and Umeng only after the other SDKs
        // have been initialized.
        MobSDK.submitPolicyGrantResult(true, null);
        UMConfigure.submitPolicyGrantResult(context, true);

    }

    /**
     * 初始化缓存模块
     */
    public static void initCacheModule() {
        BookSourceUnzipHelper.installDefaultBookSource();
    }

    /**
     * 拷贝内置音乐列表
     */
    public static void copyBuiltinMusicList() {
        // Ids "-1" and "9" each pair a name with a short and a long asset; each pair is copied on
        // its own, so a failure of one does not stop the other.
        copyBuiltinMusic("-1", "高山流水", "product_create_music_short.mp3", "product_create_music_long.mp3");
        copyBuiltinMusic("9", "江上清风游", "product_create_music_short_default.mp3", "product_create_music_long_default.mp3");
    }

    /**
     * 初始化系统模板
     */
    public static void initDefaultFontModel() {
        // The default template has the fixed id "3". A record with brush settings and paths is
        // built only when the database has none; otherwise the stored record, with its stored
        // paths, is prepared.
        String defaultModelId = "3";
        ModelTypeface model = TypefaceDao.getInstance().queryById(defaultModelId);
        if (model == null) {
            model = new ModelTypeface();
            model.setId(defaultModelId);
            model.setName("静蕾体");
            model.setSystemUsing(true);
            model.setBrushType(1);
            model.setBrushWidth(12);
            model.setUnzipDir(DownloadPaths.getTypefaceDir(model.getId()));
            model.setZipPath(DownloadPaths.getTypefaceZipPath(model.getId()));
            model.setPressMode(0);
            model.setDownloadTime(System.currentTimeMillis());
        }
        prepareFontModel(model);
    }

    public static void prepareCacheDirs() {
        String imgPath = AppPaths.imgCachePath + "/";
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            AppLog.info("", "mkdirs cache img file");
            imgFile.mkdirs();
        }
        // The delete flag acts once: the files under tempPaths are deleted and the flag is reset
        // even if deleting throws.
        if (FontConfig.getInstance().isDeleteLocalFont()) {
            AppLog.error("", "删除所有本地字帖");
            try {
                FileUtil.deleteFiles(AppPaths.tempPaths);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            FontConfig.getInstance().setDeleteLocalFont(false);//把标志位置为false
        }
        // 创建nomedia
        try {
            // Creates .nomedia as ensureNomediaFile does; in initInBackground that later call
            // therefore normally only logs that the file exists.
            File nomediaFile = new File(AppPaths.noMediaPath);
            if (!nomediaFile.exists()) {
                AppLog.error("", "没有nomedia文件，尝试创建...");
                if (!nomediaFile.getParentFile().exists()) {
                    nomediaFile.getParentFile().mkdirs();
                }
                nomediaFile.createNewFile();
                AppLog.error("", "nomedia文件，尝试创建完成");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Creates the .nomedia file and its parent directories if they are missing; any exception is
     * printed and logged, never thrown.
     */
    public static void ensureNomediaFile() {
        try {
            File nomediaFile = new File(AppPaths.noMediaPath);
            if (!nomediaFile.exists()) {
                AppLog.error("", "没有nomedia文件，尝试创建...");
                if (!nomediaFile.getParentFile().exists()) {
                    nomediaFile.getParentFile().mkdirs();
                }
                nomediaFile.createNewFile();
                AppLog.error("", "nomedia文件，尝试创建完成");
            } else {
                AppLog.error("", "nomedia文件，已经存在啦，不用再次创建");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("", "nomedia文件，尝试创建失败");
        }
    }
}
