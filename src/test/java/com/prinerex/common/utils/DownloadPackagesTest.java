package com.prinerex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinerex.Screens;
import com.prinerex.old.dao.TFontsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import com.prinerex.common.gameLoader.GameLoaderCallback;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.widget.game.GameBaseData;

import java.io.File;

import app.font.model.xml.FontModel;
import app.game.GameLoaderManager;
import app.font.model.xml.ModelXmlParser;
import app.util.LocalBookUtil;
import app.util2.FontDataUtil;

/** The stand-in's download packages, read by the app's own download classes and readers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPackagesTest {

    /** A work downloads and unpacks into a local work: its template, strokes and music timing, one for each character. */
    @Test
    public void workPackageReadsAsALocalWork() throws Exception {
        Screens.logIn("101");
        boolean[] done = new boolean[1];
        BookDownloadUtil.getInstance().startDownloadBookBackground2("201", new BookDownloadUtil.BookDownloadListener() {
            @Override public void downloadSuccess(boolean first, com.prinerex.common.widget.copyTransform.CopyTransformData t, com.prinerex.function.writing.model.CopyData c) {
                done[0] = true;
            }

            @Override public void downloadStoped() {
            }

            @Override public void downloadFailed() {
            }
        });
        for (int i = 0; i < 20 && !done[0]; i++) Screens.idle();
        assertTrue(done[0]);
        assertTrue(LocalBookUtil.isLocalFontValid("201"));
        FontModel model = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir("201", false));
        assertEquals(4, model.chars.size());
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
        for (int i = 0; i < 20 && loaded[0] == null && failed[0] == null; i++) Screens.idle();
        assertEquals(null, failed[0]);
        assertEquals(4, loaded[0].baseWords.size());
        assertEquals(5, loaded[0].baseWords.get(0).baseLines.size());
        assertTrue(new File(loaded[0].musicPath).isFile());
    }
}
