package com.prinerex.personalfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.personalfont.db.PersonalFontDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/** The exercise book takes its text from a recommended article of the server. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookActivityTest {

    /** The backend stand-in, and a font downloaded for the book to write in. */
    private static void withADownloadedFont() throws Exception {
        BackendServer.start();
        Font downloaded = new Font();
        downloaded.id = 701;
        downloaded.styleName = "墨香体";
        downloaded.brushType = "2";
        PersonalFontDbManager.getInstance().saveFont(downloaded);
    }

    @Test
    public void aRecommendedArticleBecomesTheExerciseText() throws Exception {
        withADownloadedFont();

        ActivityController<ExerciseBookActivity> book = Robolectric.buildActivity(ExerciseBookActivity.class).setup();
        book.get().findViewById(R.id.article_recommend).performClick();
        Screens.idle();
        Intent recommend = shadowOf(book.get()).getNextStartedActivity();
        assertEquals(ArticleRecommendActivity.class.getName(), recommend.getComponent().getClassName());

        ArticleRecommendActivity articles = Robolectric.buildActivity(ArticleRecommendActivity.class, recommend).setup().get();
        Screens.idle();
        ListView list = articles.findViewById(R.id.list_text_tab01);
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first, null, list).performClick();
        book.pause().resume();
        EditText exercise = book.get().findViewById(R.id.edit_personalfont_text);
        assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", exercise.getText().toString());
    }

    /** Logged in, with a downloaded font selected, the exercise book begins writing the text; the exercise screen it opens. */
    private static ExerciseWritingActivity beginWriting(String text) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalFontCopier.copy(); // the home screen's copy of the shipped fonts (the symbol font)
        java.io.File fonts = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                com.prinerex.old.CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "/fonts");
        fonts.mkdirs();
        java.nio.file.Files.copy(java.nio.file.Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"),
                new java.io.File(fonts, "exercise.ttf").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Font font = new Font();
        font.id = 702;
        font.fontId = "702";
        font.name = "练习体";
        font.styleName = "楷书";
        font.brushType = "2";
        font.brushWidth = "20";
        font.fileName = "exercise.ttf";
        font.mode = "0";
        PersonalFontDbManager.getInstance().saveFont(font);
        for (Font kept : PersonalFontDbManager.getInstance().getFonts()) PersonalFontDbManager.getInstance().updateSelectedFlag(kept.id, 0);
        PersonalFontDbManager.getInstance().updateSelectedFlag(702, 1);

        ActivityController<ExerciseBookActivity> book = Robolectric.buildActivity(ExerciseBookActivity.class).setup();
        ((EditText) book.get().findViewById(R.id.edit_personalfont_text)).setText(text);
        book.get().findViewById(R.id.btn_begin).performClick();
        Intent writingIntent = null;
        for (int i = 0; i < 30 && writingIntent == null; i++) {
            com.prinerex.Screens.idle();
            writingIntent = shadowOf(book.get()).getNextStartedActivity();
        }
        assertEquals(ExerciseWritingActivity.class.getName(), writingIntent.getComponent().getClassName());

        ExerciseWritingActivity writing = Robolectric.buildActivity(ExerciseWritingActivity.class, writingIntent).setup().get();
        com.prinerex.Screens.idle();
        return writing;
    }

    /** With a downloaded font, the exercise book's text is written on the exercise screen, and the written page is shared. */
    @Test
    public void anExerciseIsWrittenAndShared() throws Exception {
        com.prinerex.Screens.logIn("101");
        ExerciseWritingActivity writing = beginWriting("永和");
        // each character has its outline to trace and its own place on the page
        org.junit.Assert.assertTrue(new java.io.File(writing.mCharacters.get(1).getContourFile()).exists());
        org.junit.Assert.assertNotEquals(writing.mCharacters.get(0).x, writing.mCharacters.get(1).x);
        android.view.View paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 20, 40, 8, 7, 20);
        com.prinerex.Screens.idle();
        writing.findViewById(R.id.fontbookpractice_preview).performClick();
        com.prinerex.Screens.idle();
        writing.findViewById(R.id.tv_share).performClick();
        com.prinerex.Screens.idle();
        Intent share = shadowOf(writing).getNextStartedActivity();
        assertEquals(ExerciseShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("练习体", share.getStringExtra("font_name"));
        org.junit.Assert.assertFalse(Robolectric.buildActivity(ExerciseShareActivity.class, share).setup().get().isFinishing());
        com.prinerex.Screens.idle();
    }


    /** A place kept from a longer exercise (the sixth character) opens a two-character exercise on its first character. */
    @Test
    public void aShorterExerciseOpensOnItsFirstCharacter() throws Exception {
        com.prinerex.Screens.logIn("101");
        int user = app.legacy.flow.DraftManager.getInstance().getUserIdInt();
        app.common.FontConfig.getInstance().setExerciseCharIndex(user, 5);
        ExerciseWritingActivity writing = beginWriting("永和");
        app.common.FontConfig.getInstance().setExerciseCharIndex(user, 0); // the other exercises start where they expect
        assertEquals(0, writing.currentPosition);
    }

    /** On a 320x470 dp phone, 练字提醒 turned on says 开 (it said 关) and shows its 提醒时间 row whole above 开始练习. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAlarmTimeShowsWholeOnASmallPhone() throws Exception {
        withADownloadedFont();
        com.prinerex.FontPreference.getInstance().setAlarmEnabled(false);
        ExerciseBookActivity book = Robolectric.buildActivity(ExerciseBookActivity.class).setup().get();
        assertEquals("关", Screens.text(book, R.id.tv_personalfont_alarmswitch_word));
        Screens.touch(book.findViewById(R.id.img_personalfont_alarmswitch));
        assertEquals("开", Screens.text(book, R.id.tv_personalfont_alarmswitch_word));
        android.view.View time = book.findViewById(R.id.layout_personalfont_alarm_time);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(time.getGlobalVisibleRect(shown));
        assertEquals(time.getHeight(), shown.height());
    }

    /** With no font downloaded, opening the exercise book (from the find tab) says so and closes the book. */
    @Test
    public void withoutAFontTheBookSaysSoAndCloses() throws Exception {
        BackendServer.start();
        for (Font kept : PersonalFontDbManager.getInstance().getFonts()) PersonalFontDbManager.getInstance().removeFont(kept.id);
        ActivityController<ExerciseBookActivity> book = Robolectric.buildActivity(ExerciseBookActivity.class).create();
        assertTrue(book.get().isFinishing());
        assertEquals("获取字库失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        book.destroy();
    }
}
