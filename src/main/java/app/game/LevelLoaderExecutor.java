/*
 * Loads one level's assets, turns them into a GameBaseData and reports each step through
 * GameLoaderManager. run first asks GameSourceDao for a ready download. If one exists, the data is
 * built straight from disk starting at 95 percent; otherwise it fetches the level detail over
 * HTTP, starts a zip download, and builds the data once the download listener reports completion.
 * buildGameData joins the point, music and template configs by word index and attaches image paths
 * under the task's root directory. run, the download listener and getProgressInt all share
 * progress, which GameLoaderManager reads when a duplicate load arrives.
 */
package app.game;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.gameLoader.transform.ModelGameChallengeConfig;
import com.prinerex.common.gameLoader.transform.ModelGameChallengeIntro;
import com.prinerex.common.gameLoader.transform.ModelGameChallengeMode;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.utils.VersionCheckUtil;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.google.gson.Gson;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.downloader.QsDownloader;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.model.xml.FontModel;
import app.font.model.xml.ModelXmlParser;
import app.download.db.DownloadPaths;
import app.game.loader.GameDownloadTask;
import app.game.loader.GameLoadListener;
import app.game.loader.GameSourceDao;
import app.util.AesUtil;
import app.util.AppUtils;
import app.util2.FileTextUtils;
import app.util2.FontDataUtil;
import app.util2.GzipUtils;
import app.util2.TextReader;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class LevelLoaderExecutor implements Runnable {

    private final String   levelId;
    private final GameType gameType;
    private final boolean  skipDataLoad;
    /**
     * Kept as a float so the download listener can add fractional steps; callers see it truncated
     * through getProgressInt.
     */
    private       float    progress;
    /**
     * Construction time, used only for the elapsed-time text in log lines.
     */
    private       long     start;

    public LevelLoaderExecutor(String levelId, GameType gameType, boolean mark) {
        this.levelId = levelId;
        this.gameType = gameType;
        this.skipDataLoad = mark;
        start = System.currentTimeMillis();
    }

    @Override public void run() {
        if (L.isEnable()) L.i("LoaderExecutor", "--------------------start (id:" + levelId + ")----------------------");
        GameDownloadTask exists = GameSourceDao.getInstance().queryById(levelId);
        // A stored task is reused only when it reports ready; a missing or unfinished task goes
        // down the network path.
        if (exists != null && exists.isReady()) {
            if (L.isEnable()) L.i("LoaderExecutor", "book is exists.........time gone:" + elapsedText());
            progress = 95;
            postProgress();
            onBookDownloaded(exists);
            // The level detail is fetched here only to send the loading picture through
            // notifyStart. This runs on the HTTP thread alongside the local build, so onStart can
            // reach callbacks before or after onSuccess, and any failure is ignored.
            QsHelper.executeInHttpThread(new Runnable() {
                @Override public void run() {
                    try {
                        ModelGameLevel info = requestLevelDetail();
                        GameLoaderManager.notifyStart(levelId, info.data.loadingPicPath);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            progress = 5;
            postProgress();
            if (L.isEnable()) L.i("LoaderExecutor", "book not is exists.........time gone:" + elapsedText());
            ModelGameLevel info;
            // Without the level detail there is no download URL, so a failed request ends the load
            // after reporting the error.
            try {
                info = requestLevelDetail();
                GameLoaderManager.notifyStart(levelId, info.data.loadingPicPath);
            } catch (Exception e) {
                postFailed(e.getMessage());
                return;
            }
            if (L.isEnable()) L.i("LoaderExecutor", "request book info from network success.........time gone:" + elapsedText());
            progress = 10;
            postProgress();
            // Errors while setting up the download are reported here as a failure; errors during
            // the download itself arrive through the listener instead.
            try {
                startBookDownload(info.data);
            } catch (Exception e) {
                postFailed(e.getMessage());
            }
        }
    }

    private void onBookDownloaded(GameDownloadTask task) {
        GameBaseData data = null;
        // When skipDataLoad is set, nothing is parsed and success is reported with null data once
        // progress reaches 100.
        if (!skipDataLoad) {
            try {
                // Any exception from buildGameData ends the load as a failure, including an index
                // out of range when the configs list fewer entries than baseWords.
                data = buildGameData(task);
            } catch (Exception e) {
                postFailed(e.getMessage());
                e.printStackTrace();
                return;
            }
            // Data whose required app version is not met fails the load even though its files are
            // present.
            if (!VersionCheckUtil.isVersionAllowed(data)) {
                postFailed("当前app版本太低");
                return;
            }
            progress = 100;
            postProgress();
            postSuccess(data);
        } else {
            progress = 100;
            postProgress();
            postSuccess(null);
        }
        if (L.isEnable()) L.i("LoaderExecutor", "----------------------complete (id:" + levelId + ")------------------------time gone:" + elapsedText());
    }

    private GameBaseData buildGameData(GameDownloadTask task) throws Exception {
        // Every input is read from a fixed relative path under the task's root directory;
        // standardDir and fullPath name the same folder.
        String rootDir = task.getRootDir();
        String musicPath = rootDir + "/music.cfg.gz";
        String standardDir = rootDir + "/standard";
        String localinfoBihuaDir = rootDir + "/localinfo/bihua";
        String contourDir = rootDir + "/contour";
        String pointPath = rootDir + "/wordinfo/point.cfg.gz";
        String templatePath = rootDir + "/template.xml";
        String fullPath = rootDir + "/standard";
        String bgPic = rootDir + "/compose/bg.jpg";
        String bgMp3 = rootDir + "/music/bg.mp3";
        String introPath = rootDir + "/intro/readme.cfg";
        String introImages = rootDir + "/intro/images";
        String gameModePath = rootDir + "/mode/mode.cfg";
        String confmodeImages = rootDir + "/mode/images";
        String gameCfg = rootDir + "/game.cfg";

        // point.cfg.gz defines the base words and their strokes, and every later step indexes into
        // its lists.
        GameBaseData gameData = FontDataUtil.loadGameBaseData(pointPath);
        if (gameData == null) throw new Exception("point.cfg.gz not exists, path:" + pointPath);

        Gson gson = new Gson();
        CopyMusicTransformData decompressed = readMusicConfig(musicPath, gson);
        if (decompressed == null) throw new Exception("music config file not exists, path:" + musicPath);

        gameData.levelId = task.getId();
        gameData.musicId = task.sourceUrl;

        gameData.backgroundPicPath = bgPic;
        gameData.musicPath = bgMp3;
        gameData.challengeTimeMillis = decompressed.allTime;
        // A lineEarlyTime of zero or less leaves the showStrokeBefore value loaded from
        // point.cfg.gz unchanged.
        if (decompressed.lineEarlyTime > 0) gameData.showStrokeBefore = decompressed.lineEarlyTime;
        FontModel model = ModelXmlParser.parseFile(templatePath);
        if (model == null) throw new Exception("template.xml not exists, path:" + templatePath);
        gameData.modeScale = model.scale;
        gameData.modeOffsetX = model.offsetX;
        gameData.modeOffsetY = model.offsetY;

        // The standard folder must hold at least one file; listFiles returns null when the folder
        // is missing, and both cases fail the build.
        File[] fullPathFiles = new File(fullPath).listFiles();
        if (fullPathFiles == null || fullPathFiles.length == 0) throw new Exception("standard dir is empty, path:" + fullPath);
        // Arrays.asList writes through to the array, so this orders fullPathFiles in place by
        // numeric name prefix.
        Collections.sort(Arrays.asList(fullPathFiles), new FileIndexComparator());

        // Word i takes its layout and brush settings from template char i and its timing from
        // music character i, so both lists need at least as many entries as baseWords.
        for (int i = 0; i < gameData.baseWords.size(); i++) {
            GameBaseData.ModelBaseWord baseWord = gameData.baseWords.get(i);
            baseWord.wordIndex = i;
            baseWord.copyIndex = i + 1;
            baseWord.brushType = model.chars.get(i).brushType;
            baseWord.brushPressMode = model.chars.get(i).brushPressMode;
            baseWord.brushWidth = model.chars.get(i).brushWidth;
            baseWord.brushColor = model.chars.get(i).brushColor;
            baseWord.x = model.chars.get(i).x;
            baseWord.y = model.chars.get(i).y;
            baseWord.width = model.chars.get(i).width;
            baseWord.height = model.chars.get(i).height;
            baseWord.rotation = model.chars.get(i).rotation;

            CopyMusicTransformData.ModelWord word = decompressed.characters.get(i);
            baseWord.startTime = word.start;
            baseWord.endTime = word.end;
            // The copyIndex of i + 1 set above is replaced by the index from the music config, and
            // every image path below uses that value; for example, index 3 gives standard/3.png
            // and localinfo/bihua/contour/3.png.
            baseWord.copyIndex = word.index;  // 读取真实的index
            baseWord.imageStandardPath = standardDir + "/" + baseWord.copyIndex + ".png";
            baseWord.imagePath = localinfoBihuaDir + "/standard/" + baseWord.copyIndex + ".png";
            baseWord.outlineImagePath = localinfoBihuaDir + "/contour/" + baseWord.copyIndex + ".png";
            baseWord.outlineBigImagePath = contourDir + "/" + baseWord.copyIndex + ".png";

            // Strokes pair up by position with word.strokes. Stroke files are numbered from 1, so
            // j = 0 of copy index 3 maps to localinfo/bihua/fullPath/3/1.png.
            for (int j = 0; j < baseWord.baseLines.size(); j++) {
                CopyMusicTransformData.ModelLine line = word.strokes.get(j);
                GameBaseData.ModelBaseLine baseLine = baseWord.baseLines.get(j);
                baseLine.lineIndex = j;
                baseLine.wordIndex = baseWord.wordIndex;
                baseLine.imagePath = localinfoBihuaDir + "/fullPath/" + baseWord.copyIndex + "/" + (j + 1) + ".png";
                baseLine.outlineImagePath = localinfoBihuaDir + "/linePath/" + baseWord.copyIndex + "/" + (j + 1) + ".png";
                baseLine.startTime = line.start;
                baseLine.endTime = line.end;
            }
        }

        File eiIntroFile = new File(introPath);
        String introPic = new File(introImages).getAbsolutePath();
        // The introduction is optional: a missing file or a parse error leaves
        // gameData.introduction as it was loaded.
        if (eiIntroFile.exists()) {
            try {
                ModelGameChallengeIntro intro = gson.fromJson(FileTextUtils.readFile(eiIntroFile), ModelGameChallengeIntro.class);
                gameData.introduction = intro.getGameIntro(introPic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Building the mode needs the key point count from point.cfg.gz; as with the introduction,
        // a failure here is only logged.
        int keyPointCount = gameData.keyPointCount;
        File eiGameMode = new File(gameModePath);
        if (eiGameMode.exists()) {
            try {
                gameData.gameMode = gson.fromJson(TextReader.decryptDefault(FileTextUtils.readFile(eiGameMode)), ModelGameChallengeMode.class).getGameMode(keyPointCount, confmodeImages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File eiCfg = new File(gameCfg);
        // Unlike the intro and mode files, a game.cfg that is present but fails to decrypt or
        // parse throws and fails the whole build.
        if (eiCfg.exists()) {
            gameData.scoreCalculation = gson.fromJson(TextReader.decryptDefault(FileTextUtils.readFile(eiCfg)), ModelGameChallengeConfig.class).getGameScoreCalculation();
        }

        return gameData;
    }

    /**
     * Returns null on any read, decrypt or parse failure, which buildGameData turns into a
     * missing-config error.
     */
    private CopyMusicTransformData readMusicConfig(String musicPath, Gson gson) {
        CopyMusicTransformData musicData = null;
        try {
            GzipUtils.decompressPath(musicPath, false);
            // Strips the trailing .gz to reach the decompressed sibling file, so
            // rootDir/music.cfg.gz becomes rootDir/music.cfg.
            String uncompress = musicPath.substring(0, musicPath.length() - 3);
            String mc = TextReader.decryptDefault(FileTextUtils.readFile(new File(uncompress)));
            // Debug builds also write the decrypted text to fontmusic.txt under the sdcard root.
            if (QsHelper.isDebug()) FileTextUtils.writeFile(mc, new File(AppConfig.getSdcardRootPath() + "/fontmusic.txt"), false);
            try {
                musicData = gson.fromJson(mc, CopyMusicTransformData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicData;
    }

    private class FileIndexComparator implements Comparator<File> {

        /**
         * Compares numerically, so 2.png sorts before 10.png, where string order would put 10
         * first.
         */
        @Override public int compare(File file1, File file2) {
            int index1 = parseFileIndex(file1.getName());
            int index2 = parseFileIndex(file2.getName());
            if (index1 == index2) {
                return 0;
            }
            return index1 < index2 ? -1 : 1;
        }
    }

    /**
     * Parses the part before the first dot. The whole name is parsed when it has no dot or starts
     * with one, and an empty name counts as 0.
     */
    private int parseFileIndex(String name) {
        if (TextUtils.isEmpty(name)) return 0;
        int index = name.indexOf(".");
        if (index > 0) {
            return AppUtils.parseIntSafe(name.substring(0, index));
        } else {
            return AppUtils.parseIntSafe(name);
        }
    }

    /**
     * Truncates toward zero, so a progress of 47.5 is reported as 47.
     */
    public int getProgressInt() {
        return (int) progress;
    }

    private String elapsedText() {
        return (System.currentTimeMillis() - start) + "ms";
    }

    private void postFailed(String message) {
        if (L.isEnable()) L.e("LoaderExecutor", "postFailed.........levelId:" + levelId + ", message:" + message);
        // notifyFailed also removes this executor from GameLoaderManager, which allows the id to
        // be loaded again.
        GameLoaderManager.notifyFailed(levelId, message);
    }

    private void postProgress() {
        GameLoaderManager.notifyProgress(levelId, (int) progress);
    }

    private void postSuccess(GameBaseData t) {
        GameLoaderManager.notifySuccess(levelId, t);
    }

    @NonNull private ModelGameLevel requestLevelDetail() throws Exception {
        GameHttp http = QsHelper.getHttpHelper().create(GameHttp.class);
        ModelGameLevel info = http.requestLevelDetailData(levelId);
        // Any missing piece counts as a failure, including an empty childPath, because childPath
        // serves as the download URL.
        if (info == null || !info.isResponseOk() || info.data == null || TextUtils.isEmpty(info.data.childPath)) {
            throw new Exception("获取关卡信息失败");
        }
        return info;
    }

    private void startBookDownload(ModelGameLevel.LevelInfo childInfo) {
        if (L.isEnable()) L.i("LoaderExecutor", "startDownloadBook.......url:" + childInfo.childPath);

        GameDownloadTask task = new GameDownloadTask();
        task.setGameId(levelId);
        task.setStartTime(AesUtil.getCorrectedTime());
        task.setGameType(gameType);
        task.setDownloadUrl(childInfo.childPath);
        task.setGameName(childInfo.childName);
        task.setFileSize(0L);
        task.setFilePath(DownloadPaths.getGameTaskZipPath(levelId, GameType.LEVEL_GAME));
        task.setRootDir(DownloadPaths.getGameTaskDir(levelId, GameType.LEVEL_GAME));

        // Captures progress before the download starts (10 on the network path), because the
        // listener overwrites progress on every callback.
        final float base = progress;
        final QsDownloader downloader = QsDownloadHelper.getDownloader(GameDownloadTask.class);
        downloader.registerGlobalDownloadListener(new GameLoadListener(task) {

            @Override public void onProgressChanged(int process) {
                // Maps download progress onto the remaining range: with base 10, a process of 40
                // gives 40 and a process of 100 gives 85, leaving onBookDownloaded to raise it to
                // 100.
                LevelLoaderExecutor.this.progress = base + process * 0.75f;
                postProgress();
            }

            @Override public void onProcessComplete(GameDownloadTask task) {
                // A finished download goes through the same build path as a cached one.
                onBookDownloaded(task);
            }

            @Override public void onProcessFailed(GameDownloadTask task, String message) {
                // Reports a fixed message; the downloader's own message is not passed on.
                postFailed("字帖包下载失败");
            }
        });
        downloader.startDownload(task);
    }
}
