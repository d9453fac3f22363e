package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.Screens;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.creation.CreationHomeActivity;
import com.prinerex.function.personal.DraftsActivity;

import app.brush.config.ReportApi;
import app.common.FontConfig;
import app.copywriting.data.CopyWritingConfig;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateCopybookEditActivityTest {

    private static void stroke(View paper) throws InterruptedException {
        int before = ((HandWriteView) paper).getStrokeCount();
        Screens.stroke(paper, 60, 60, 10, 8, 10);
        // the pad draws a stroke on its own thread, which a busy machine may be slow to run
        Screens.idleUntil(() -> ((HandWriteView) paper).getStrokeCount() > before);
    }

    /**
     * From the creation home a copybook is made: its text typed in the editor's dialog, both characters
     * written, published with a description; the stand-in then lists it among the user's works.
     */
    @Test
    public void aCopybookIsWrittenAndPublishedAsMyWork() throws Exception {
        Screens.logIn("103");
        CreationHomeActivity home = Robolectric.buildActivity(CreationHomeActivity.class).setup().get();
        Screens.idle();
        home.findViewById(R.id.iv_create_book_bg).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateCopybookEditActivity.class.getName(), open.getComponent().getClassName());
        CreateCopybookEditActivity edit = Robolectric.buildActivity(CreateCopybookEditActivity.class, open).setup().get();
        Screens.idle();

        Dialog text = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing() && shown.findViewById(R.id.et_text) != null) text = shown;
        assertNotNull("the editor asks for its text", text);
        ((EditText) text.findViewById(R.id.et_text)).setText("永和");
        text.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        assertEquals("1/2  永", ((TextView) edit.findViewById(R.id.tv_index)).getText().toString());
        stroke(edit.findViewById(R.id.hand_write_view));
        edit.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        assertEquals("2/2  和", ((TextView) edit.findViewById(R.id.tv_index)).getText().toString());
        stroke(edit.findViewById(R.id.hand_write_view));

        edit.findViewById(R.id.tv_publish).performClick();
        Intent publish = shadowOf(edit).getNextStartedActivity();
        assertEquals(FontUploadActivityScreen.class.getName(), publish.getComponent().getClassName());
        assertEquals(2, publish.getIntExtra(FontUploadActivity.TAG_ALL_CHAR_COUNTS_WRITEN, 0));
        FontUploadActivityScreen upload = Robolectric.buildActivity(FontUploadActivityScreen.class, publish).setup().get();
        ((EditText) upload.findViewById(R.id.edit_fontupload_text)).setText("永和两字");
        upload.findViewById(R.id.iv_actionbar_right).performClick();
        for (int i = 0; i < 10 && !"提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) Screens.idle();

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        ModelBookInfoNew mine = HttpHelper.getInstance().create(UserHttp.class).requestUserBookList("103", 1, 10).data.content.get(0);
        assertEquals("永和两字", mine.description);

        // the work goes again, for the tests that count the stand-in's works
        ReportApi.getInstance().deleteFont(mine.productionId, 103, null);
        for (int i = 0; i < 10 && mine.productionId.equals(HttpHelper.getInstance().create(UserHttp.class).requestUserBookList("103", 1, 10).data.content.get(0).productionId); i++) Screens.idle();
    }

    /** The first cell of the first row of a material page (template, middle layer or background) whose list is in this frame. */
    private static View cell(CreateCopybookEditActivity edit, int pageId, int row, int imageId) {
        ListView list = edit.findViewById(pageId).findViewById(android.R.id.list);
        return (View) list.getChildAt(row).findViewById(imageId).getParent();
    }

    /**
     * The editor's material menu: a template lays the characters out in the preview and goes with the work, a middle
     * layer and a background show under the writing, music picked from the list goes with the work and keeps the
     * character written before it, and its button says 暂停 or 播放 as it plays; the special
     * brush's parameter screen shows the work's strokes and keeps a new bpm.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMaterialAndMusicMenusGoIntoTheCopybook() throws Exception {
        Screens.logIn("103");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        CreateCopybookEditActivity edit = Robolectric.buildActivity(CreateCopybookEditActivity.class, new Intent()).setup().get();
        Screens.idle();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.et_text)).setText("永和");
        text.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        View menu = edit.findViewById(R.id.vg_bottom_menu);
        Screens.click(menu, "素材");
        Screens.idleUntil(() -> ((ListView) edit.findViewById(R.id.vg_pager_item_template).findViewById(android.R.id.list)).getChildCount() > 0);
        View template = cell(edit, R.id.vg_pager_item_template, 0, R.id.iv_1);
        template.performClick();
        Screens.idleUntil(() -> edit.mTemplatePath != null);
        assertTrue(template.isSelected());
        ((View) Screens.find(menu, "格子").getParent()).performClick();
        Screens.idleUntil(() -> ((ListView) edit.findViewById(R.id.vg_pager_item_middle).findViewById(android.R.id.list)).getChildCount() > 0);
        cell(edit, R.id.vg_pager_item_middle, 0, R.id.iv_2).performClick();
        Screens.idleUntil(() -> ((ImageView) edit.findViewById(R.id.iv_middle)).getDrawable() != null);
        ((View) Screens.find(menu, "背景").getParent()).performClick();
        Screens.idleUntil(() -> ((ListView) edit.findViewById(R.id.vg_pager_item_bg).findViewById(android.R.id.list)).getChildCount() > 1);
        cell(edit, R.id.vg_pager_item_bg, 1, R.id.iv_1).performClick();
        Screens.idleUntil(() -> ((ImageView) edit.findViewById(R.id.iv_bg)).getDrawable() != null);
        assertNotNull(((ImageView) edit.findViewById(R.id.iv_middle)).getDrawable());
        // the template's first box starts 20 of 640 in: its corner is background, its middle the middle layer
        Bitmap preview = edit.drawPreview();
        assertEquals(preview.getPixel(630, 630), preview.getPixel(10, 10));
        assertNotEquals(preview.getPixel(630, 630), preview.getPixel(160, 160));

        stroke(edit.findViewById(R.id.hand_write_view));
        Screens.click(menu, "音乐");
        Screens.idleUntil(() -> Screens.find(edit.findViewById(R.id.vg_preview), "高山流水") != null);
        View song = (View) Screens.find(edit.findViewById(R.id.vg_preview), "高山流水").getParent();
        song.findViewById(R.id.vg_progress_container).performClick();
        Screens.idleUntil(() -> Screens.find(song, "使用") != null);
        Screens.idle();
        song.findViewById(R.id.vg_progress_container).performClick();
        Screens.idleUntil(() -> Screens.find(menu, "高山流水") != null);
        assertNotNull(Screens.find(menu, "高山流水"));
        // the music's button says what a touch on it does: 暂停 while it plays, then 播放
        Screens.touch(Screens.find(menu, "暂停"));
        assertNotNull(Screens.find(menu, "播放"));

        edit.findViewById(R.id.tv_publish).performClick();
        Intent publish = shadowOf(edit).getNextStartedActivity();
        assertNotNull("the character written before the music is kept", publish);
        assertEquals(1, publish.getIntExtra(FontUploadActivity.TAG_ALL_CHAR_COUNTS_WRITEN, 0));
        assertEquals("t1", publish.getStringExtra(FontUploadActivity.TAG_FONT_ID));
        assertEquals("501", publish.getStringExtra("BK_MUSIC_ID"));

        edit.onPaintTypeArgClicked();
        CreateCopybookEditArgTestActivity args = Robolectric.buildActivity(CreateCopybookEditArgTestActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertTrue(Screens.text(args, R.id.text_info).startsWith("当前作品总笔画数：1；"));
        ((EditText) args.findViewById(R.id.tv_bmp)).setText("100");
        assertTrue(Screens.text(args, R.id.text_info).endsWith("每刻度时长：600"));
        args.findViewById(R.id.btn_ok).performClick();
        assertTrue(args.isFinishing());
        assertEquals(100, CopyWritingConfig.defaultIndex);
        CopyWritingConfig.defaultIndex = 120;
    }

    /** A bpm of 0 is turned down on 确定, and leaving by back then keeps the bpm in force as it was. */
    @Test
    public void aRejectedBpmIsNotKept() {
        int bpm = CopyWritingConfig.defaultIndex;
        CreateCopybookEditArgTestActivity.sizeInfo = new int[] {0, 0};
        CreateCopybookEditArgTestActivity args = Robolectric.buildActivity(CreateCopybookEditArgTestActivity.class).setup().get();
        ((EditText) args.findViewById(R.id.tv_bmp)).setText("0");
        args.findViewById(R.id.btn_ok).performClick();
        assertFalse(args.isFinishing());
        args.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(args).getResultCode());
        assertEquals(bpm, CopyWritingConfig.defaultIndex);
    }

    /** The editor on a 360x740 dp phone, with a soft brush (毛笔) and the characters typed in its dialog. */
    private static CreateCopybookEditActivity editorWriting(String words) throws Exception {
        Screens.logIn("103");
        FontConfig.getInstance().setBrushTypeId(2);
        FontConfig.getInstance().setBrushColor("#000000");
        CreateCopybookEditActivity edit = Robolectric.buildActivity(CreateCopybookEditActivity.class, new Intent()).setup().get();
        Screens.idle();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.et_text)).setText(words);
        text.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        return edit;
    }

    /**
     * A touch on 背景's 从相册选择 asks the album for a picture, and the picture given back shows as the background;
     * it stays so when 素材 and 背景 are touched again, and when the copybook left as a draft is opened again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedFromTheAlbumBecomesTheBackground() throws Exception {
        CreateCopybookEditActivity edit = editorWriting("春");
        View menu = edit.findViewById(R.id.vg_bottom_menu);
        Screens.touch(Screens.find(menu, "素材"));
        Screens.touch(Screens.find(menu, "背景"));
        View page = edit.findViewById(R.id.vg_pager_item_bg);
        Screens.idleUntil(() -> Screens.find(page, "从相册选择") != null);
        Screens.touch(Screens.find(page, "从相册选择"));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("the album is asked for a picture", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picture = new File(edit.getCacheDir(), "album.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull("the picked picture is the background", ((ImageView) edit.findViewById(R.id.iv_bg)).getDrawable());
        assertEquals("and goes into the copybook", Color.RED, edit.drawPreview().getPixel(10, 10));

        Screens.touch(Screens.find(menu, "素材"));
        Screens.touch(Screens.find(menu, "背景"));
        assertEquals("the menu's touches keep it", Color.RED, edit.drawPreview().getPixel(10, 10));
        FileUtil.deleteFile(CreateCopybookEditActivity.getDraftsDir(), false);
        stroke(edit.findViewById(R.id.hand_write_view));
        edit.onBackPressed();
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        Screens.idle();
        Screens.touch(((ListView) drafts.findViewById(R.id.listview_personal_detail)).getChildAt(0));
        Screens.idle();
        CreateCopybookEditActivity again = Robolectric.buildActivity(CreateCopybookEditActivity.class, shadowOf(drafts).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> ((ImageView) again.findViewById(R.id.iv_bg)).getDrawable() != null);
        int kept = again.drawPreview().getPixel(10, 10);
        assertTrue("the draft opened again keeps it (as a JPEG)", Color.red(kept) > 240 && Color.green(kept) < 16);
    }

    /**
     * The menu's 压感 opens the press mode page; on a phone without pressure only 无压感 can be picked, and the
     * pad and the menu then write with it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void thePressModePagePicksTheModeThePadWritesWith() throws Exception {
        CreateCopybookEditActivity edit = editorWriting("春");
        HandWriteView pad = edit.findViewById(R.id.hand_write_view);
        assertEquals(1, pad.getPressType());
        Screens.touch(Screens.find(edit.findViewById(R.id.vg_bottom_menu), "压感"));
        View page = edit.findViewById(R.id.vg_preview);
        assertTrue(page.findViewById(R.id.text_copybookedit_pressmodes_enabledfalse).isShown());
        Screens.touch(Screens.find(page, "压感"));
        assertEquals("a mode the phone can't write with takes no touch", 1, pad.getPressType());
        Screens.touch(Screens.find(page, "无压感"));
        Screens.idle();
        assertEquals(0, pad.getPressType());
        assertNull(Screens.find(page, "无压感"));
        assertNotNull(Screens.find(edit.findViewById(R.id.vg_bottom_menu), "无压感"));
    }

    /** A colour picked in the 画笔 panel leaves the character on the pad, and the strokes written after it count on it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aStrokeAfterAColourChangeCountsOnTheCharacter() throws Exception {
        CreateCopybookEditActivity edit = editorWriting("春");
        HandWriteView pad = edit.findViewById(R.id.hand_write_view);
        stroke(pad);
        Screens.touch(edit.findViewById(R.id.colorpicker_copybookedit_paintcolor));
        assertNotEquals("#000000", FontConfig.getInstance().getBrushColor());
        stroke(pad);
        assertEquals(2, pad.getStrokeCount());
        assertEquals(android.graphics.Color.parseColor(FontConfig.getInstance().getBrushColor()), pad.getBrushColor());
    }

    /**
     * A character gone back to with 上一字 shows the picture saved of it; a stroke on it writes the character again,
     * and 下一字 saves the new one in the old one's place.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCharacterGoneBackToIsWrittenAgain() throws Exception {
        CreateCopybookEditActivity edit = editorWriting("永和");
        HandWriteView pad = edit.findViewById(R.id.hand_write_view);
        stroke(pad);
        Screens.touch(edit.findViewById(R.id.tv_next));
        Screens.touch(edit.findViewById(R.id.tv_prev));
        assertEquals("1/2  永", Screens.text(edit, R.id.tv_index));
        assertTrue("the saved picture shows", pad.isShowImage());

        Screens.stroke(pad, 200, 200, 10, 8, 10);
        Screens.idleUntil(() -> pad.getStrokeCount() > 0);
        assertEquals(1, pad.getStrokeCount());
        Screens.touch(edit.findViewById(R.id.tv_next));
        Bitmap saved = BitmapFactory.decodeFile(new File(CreateCopybookEditActivity.getWorkDir(), "1.png").getPath());
        assertEquals("the first stroke is gone", 0, Color.alpha(saved.getPixel(110, 100)));
        assertNotEquals("the new stroke is there", 0, Color.alpha(saved.getPixel(250, 240)));
    }

    /** Text changed in the dialog after a character is written: the new character comes up unwritten, not with the old one's picture. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aCharacterReplacedInTheTextIsWrittenAfresh() throws Exception {
        CreateCopybookEditActivity edit = editorWriting("永和");
        HandWriteView pad = edit.findViewById(R.id.hand_write_view);
        stroke(pad);
        Screens.touch(edit.findViewById(R.id.tv_next));
        Screens.touch(edit.findViewById(R.id.tv_words));
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.et_text)).setText("春和");
        text.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        assertEquals("1/2  春", Screens.text(edit, R.id.tv_index));
        assertFalse("春 is not written yet", pad.isShowImage());
    }

    /** A guest who taps publish on the upload screen is sent to log in. */
    @Test
    public void aGuestTappingPublishIsSentToLogIn() throws Exception {
        Screens.logIn("103");
        UserConfig.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontUploadActivity.class).putExtra(FontUploadActivity.TAG_FONT_ID, "t1");
        FontUploadActivity upload = Robolectric.buildActivity(FontUploadActivity.class, intent).setup().get();
        upload.mEdit.setText("一幅字");
        upload.iv_actionbar_right.performClick();
        Screens.idle();
        assertEquals("com.prinerex.account.AccountActivity", shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
    }
}
