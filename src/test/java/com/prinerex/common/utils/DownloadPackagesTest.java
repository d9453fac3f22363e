/*
 * Runs the app's download, unpack and load paths for works, game levels, music, typefaces and font
 * books, then reads the results back with the app's own parsers and DAOs. Most tests log a user
 * in, start an asynchronous operation whose listener stores into a one-element array, and call
 * Screens.idle until that array is set or a round limit is reached. The files of works 201 and 202
 * and the rows of typefaces 551 and 3 and music 502, -1 and 9 are deleted after each test.
 */
package com.prinerex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameLoaderCallback;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.practice.write.util.FontBookUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import app.download.db.ModelBookSourceWord;
import app.download.db.ModelMusic;
import app.download.db.ModelTypeface;
import app.font.dao.BookSourceWordDao;
import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import app.font.dao.TypefaceDao;
import app.font.dao.TypefaceDownloadHelper;
import app.font.model.xml.FontModel;
import app.font.model.xml.ModelXmlParser;
import app.game.GameLoaderManager;
import app.model.xml.TemplateGroup;
import app.util.BookSourceUnzipHelper;
import app.util.FileUtil;
import app.util.LocalBookUtil;
import app.util2.AppInitUtils;
import app.util2.FontDataUtil;
import app.util2.ZipFileUtil;

/** The stand-in's download packages, read by the app's own download classes and readers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPackagesTest {

    /** What these downloads leave (works, typefaces, music, the game level) is removed, for the tests after. */
    @After
    public void forgetDownloads() {
        // Removes the local directories of works 201 and 202, the ones the work and challenge
        // tests download.
        for (String work : new String[]{"201", "202"}) FileUtil.deleteRecursively(new File(TFontsInfo.getFontFileRootDir(work, false)), true);
        // Typeface 551 is downloaded by two tests and 3 is installed at startup; deleting both
        // rows lets a later test start with no record of them.
        TypefaceDao.getInstance().getDao().deleteByKeyInTx("551", "3");
        // Music 502 comes from the music test, -1 and 9 from the startup install.
        MusicDao.getInstance().getDao().deleteByKeyInTx("502", "-1", "9");
    }

    /** A work downloads and unpacks into a local work: its template, strokes and music timing, one for each character. */
    @Test
    public void workPackageReadsAsALocalWork() throws Exception {
        Screens.logIn("101");
        boolean[] done = new boolean[1];
        // Only success is recorded, so a stop or a failure leaves done false and the assertion
        // after the loop fails.
        BookDownloadUtil.getInstance().startDownloadWorkOnlyBackground("201", new BookDownloadUtil.BookDownloadListener() {
            @Override public void downloadSuccess(boolean first, CopyTransformData t, CopyData c) {
                done[0] = true;
            }

            @Override public void downloadStoped() {
            }

            @Override public void downloadFailed() {
            }
        });
        // At most 20 idle rounds, ending as soon as the listener reports success.
        for (int i = 0; i < 20 && !done[0]; i++) Screens.idle();
        assertTrue(done[0]);
        assertTrue(LocalBookUtil.isLocalFontValid("201"));
        FontModel model = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir("201", false));
        // Four template characters, matching the four characters the music data reports below.
        assertEquals(4, model.chars.size());
        // The works map is keyed by word; word1's stroksCount is stored as the string "5", not as
        // a number.
        Map works = (Map) FontDataUtil.loadStorageMap(TFontsInfo.getFontVideoFileDir("201", false)).get("works");
        assertEquals("5", ((Map) works.get("word1")).get("stroksCount"));
        assertEquals(4, FontDataUtil.loadMusicData(TFontsInfo.getFontMusicInfoFileDir("201", false)).characters.size());
    }

    /** A game level downloads and loads: one word a character of its work, each stroke timed by its music. */
    @Test
    public void levelPackageLoadsAsGameData() throws Exception {
        Screens.logIn("101");
        GameBaseData[] loaded = new GameBaseData[1];
        String[] failed = new String[1];
        // The callback is registered before load so neither outcome can be missed; onStart and
        // onProgress are ignored.
        GameLoaderManager.addCallback(new GameLoaderCallback() {
            @Override public void onStart(String levelId, String picUrl) {
            }

            @Override public void onProgress(String levelId, int progress) {
            }

            @Override public void onFailed(String levelId, String failedMsg) {
                failed[0] = failedMsg;
            }

            @Override public void onSuccess(String levelId, GameBaseData data) {
                loaded[0] = data;
            }
        });
        GameLoaderManager.load("9012", GameType.LEVEL_GAME);
        // Stops once either outcome is recorded, or after 20 rounds.
        for (int i = 0; i < 20 && loaded[0] == null && failed[0] == null; i++) Screens.idle();
        // Checking failed first lets a load error show its message instead of a
        // NullPointerException on loaded[0].
        assertEquals(null, failed[0]);
        assertEquals(4, loaded[0].baseWords.size());
        // The first word carries five lines, one for each stroke.
        assertEquals(5, loaded[0].baseWords.get(0).baseLines.size());
        assertTrue(new File(loaded[0].musicPath).isFile());
    }

    /** A piece of music downloads with its whole and its short audio; a typeface with its font file. */
    @Test
    public void musicAndTypefacePackagesDownloadComplete() throws Exception {
        Screens.logIn("101");
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ModelMusic music = new ModelMusic();
        music.setId("502");
        MusicDownloadHelper.getInstance().requestDownload(music);
        ModelTypeface typeface = new ModelTypeface();
        typeface.setId("551");
        typeface.setName("楷体");
        // The typeface carries its own download url, built from the started server's base url,
        // while the music is requested by id alone.
        typeface.setDownloadUrl(server.BackendServer.start().url() + "/files/font551.zip");
        TypefaceDownloadHelper.getInstance().requestDownload(typeface);
        // Loops until music 502 and typeface 551 both read DOWNLOAD_COMPLETE, for at most 20
        // rounds; complete returns false on null, so a row not yet written just keeps the loop
        // going.
        for (int i = 0; i < 20 && !(complete(MusicDao.getInstance().queryById("502")) && TypefaceDao.getInstance().queryById("551") != null
                && complete(TypefaceDao.getInstance().queryById("551"))); i++) Screens.idle();
        ModelMusic got = MusicDao.getInstance().queryById("502");
        assertTrue(complete(got));
        assertTrue(new File(got.getUnzipDir()).length() > new File(got.getFontPath()).length());
        assertTrue(new File(TypefaceDao.getInstance().queryById("551").getTypefacePath()).length() > 0);
    }

    /** A typeface whose package is no zip (a picture) fails as an error and can be asked for again (it stayed taken and complete). */
    @Test
    public void aTypefaceWhosePackageDoesNotUnpackFailsAndCanBeAskedForAgain() throws Exception {
        Screens.logIn("101");
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ModelTypeface typeface = new ModelTypeface();
        typeface.setId("551");
        typeface.setName("楷体");
        // The url names a PNG picture, so unpacking the download cannot succeed.
        typeface.setDownloadUrl(server.BackendServer.start().url() + "/img/font551.png");
        TypefaceDownloadHelper.getInstance().requestDownload(typeface);
        // The row is read with no null check, so it must exist from the first round; polling stops
        // once it reaches DOWNLOAD_ERROR.
        for (int i = 0; i < 20 && TypefaceDao.getInstance().queryById("551").getDownloadState() != DownloadState.DOWNLOAD_ERROR; i++) Screens.idle();
        assertEquals(DownloadState.DOWNLOAD_ERROR, TypefaceDao.getInstance().queryById("551").getDownloadState());
        // No task is left under 551 after the error, which is what lets the typeface be requested
        // again.
        assertFalse(TypefaceDownloadHelper.getInstance().containsTask("551"));
    }

    /**
     * True only for a non-null row in DOWNLOAD_COMPLETE: a ModelMusic takes the first branch,
     * anything else is cast to ModelTypeface, and null fails both without a cast.
     */
    private static boolean complete(Object model) {
        if (model instanceof ModelMusic) return ((ModelMusic) model).getDownloadState() == DownloadState.DOWNLOAD_COMPLETE;
        return model != null && ((ModelTypeface) model).getDownloadState() == DownloadState.DOWNLOAD_COMPLETE;
    }

    /** A font book's package gives its pages, with a template char for each character and its pictures. */
    @Test
    public void fontBookPackageSyncsItsPages() throws Exception {
        Screens.logIn("101");
        ModelFontBookStartPracticeReq req = new ModelFontBookStartPracticeReq();
        req.book_id = "852";
        req.type = "0";
        // The interface method returns the practice model directly, so the request has finished
        // before the sync starts.
        ModelFontBookStartPractice practice = HttpHelper.getInstance().create(FontBookHttp.class).requestFontBookInfoBeforeStartPractice(req);
        // Creates book 852's directory before the sync runs.
        new File(FontBookUtil.getBookDir("852")).mkdirs();
        Boolean[] synced = new Boolean[1];
        // The Boolean stays null until the sync reports, so the loop can tell no answer yet from a
        // false result.
        FontBookUtil.syncFontBookData("852", "0", practice, success -> synced[0] = success);
        for (int i = 0; i < 20 && synced[0] == null; i++) Screens.idle();
        assertTrue(synced[0]);
        assertEquals(2, FontBookUtil.readTempleteInfo("852").pages.size());
        // The first page's first template character is 上, whose standard image must then exist.
        assertEquals("上", FontBookUtil.readTempleteInfo("852").pages.get(0).chars.get(0).character);
        assertTrue(new File(FontBookUtil.getStandardImagePath("852", "上")).isFile());
        assertTrue(new File(FontBookUtil.getFontFilePath("852")).isFile());
    }

    /** The assets the app copies at start install: built-in music -1 and 9, typeface 3, book source -1 and the exercise templates. */
    @Test
    public void startupAssetsInstall() throws Exception {
        // The three installs return before the assertions, with no idling between them.
        AppInitUtils.copyBuiltinMusicList();
        AppInitUtils.initDefaultFontModel();
        BookSourceUnzipHelper.installDefaultBookSource();
        assertTrue(complete(MusicDao.getInstance().queryById("-1")) && complete(MusicDao.getInstance().queryById("9")));
        assertTrue(new File(TypefaceDao.getInstance().queryById("3").getTypefacePath()).getName().equals("FZJLJW.TTF"));
        ModelBookSourceWord yong = null;
        // A word's text holds the character's code as decimal digits, so 永, code 27704, is matched
        // as "27704"; if no word matches, yong stays null and the next line throws.
        for (ModelBookSourceWord word : BookSourceWordDao.getInstance().queryAll()) if (String.valueOf((int) '永').equals(word.getText())) yong = word;
        assertEquals(5, new File(yong.getImagePath()).list().length);
        // templates.mp3 is copied from assets to the app root and then unpacked as a zip archive
        // into img_temp/templates_default.
        FileUtil.clearAndCopyAssetFile("templates.mp3", AppConfig.getAppRootPath());
        assertTrue(ZipFileUtil.unzipAndUpdate(AppConfig.getAppRootPath() + "/templates.mp3", AppConfig.getAppRootPath() + "/img_temp/templates_default/", false));
        ArrayList<TemplateGroup> groups = new ArrayList<>();
        // Groups are handed to the callback and collected by addAll; the assertions read them at
        // once, so the callback must have run by then.
        LogicLocalModel.loadLocalModels(groups::addAll);
        assertEquals(5, groups.get(0).templates.size());
        assertEquals(4, groups.get(0).templates.get(2).fontCount);
    }

    /** A work of the challenge type downloads behind the loading dialog; tapping 开始 there hands on its challenge data. */
    @Test
    public void challengeWorkStartsFromTheLoadingDialog() throws Exception {
        Screens.logIn("104");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CopyData[] challenge = new CopyData[1];
        // Work 202 starts with host, so its progress dialog lives in host's fragment manager.
        BookDownloadUtil.getInstance().startDownloadFont(host, "202", null, null, true, new BookDownloadUtil.BookDownloadListener() {
            @Override public void downloadSuccess(boolean isChallenge, CopyTransformData transformData, CopyData copyData) {
                // Only a challenge result with four words is kept, so any other success leaves
                // challenge[0] null and the final line throws.
                if (isChallenge && transformData.wordList.size() == 4) challenge[0] = copyData;
            }

            @Override public void downloadStoped() {
            }

            @Override public void downloadFailed() {
            }
        });
        // Each of up to 30 rounds idles, then scans host's fragments for a
        // DialogProgressWhenDoCopy whose text contains 开始 and clicks its vg_progress view, the
        // user's start action.
        for (int i = 0; i < 30 && challenge[0] == null; i++) {
            Screens.idle();
            for (Fragment dialog : host.getSupportFragmentManager().getFragments()) {
                if (dialog instanceof DialogProgressWhenDoCopy && Screens.text(dialog.getView()).contains("开始")) dialog.getView().findViewById(R.id.vg_progress).performClick();
            }
        }
        // The first word of the challenge data has three lines.
        assertEquals(3, challenge[0].words.get(0).lineList.size());
    }
}
