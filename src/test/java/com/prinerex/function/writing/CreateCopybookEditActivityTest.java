package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.creation.CreationHomeActivity;

import app.brush.config.ReportApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateCopybookEditActivityTest {

    private static void stroke(View paper) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        for (int i = 1; i <= 10; i++) paper.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 60 + i * 10, 60 + i * 8, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 140, 0));
        Screens.idle();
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
}
