package com.prinerex.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util2.AppInitUtils;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CustomChattingActivityTest {

    private static ActivityController<CustomChattingActivity> openChat(String targetId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomChattingActivity.class)
                .putExtra("bundle_key_target_id", targetId);
        ActivityController<CustomChattingActivity> chat = Robolectric.buildActivity(CustomChattingActivity.class, intent).setup();
        Screens.idle();
        return chat;
    }

    /**
     * A logged-in user, with the services started after the privacy consent, opens the chat with
     * another user, sends a message, and finds it there when the chat is opened again.
     */
    @Test
    public void aSentMessageIsShownWhenTheChatIsOpenedAgain() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication());

        ActivityController<CustomChattingActivity> chat = openChat("102");
        View screen = chat.get().getWindow().getDecorView();
        ((EditText) screen.findViewWithTag("im_input")).setText("明天一起临帖");
        screen.findViewWithTag("im_send").performClick();
        Screens.idle();
        chat.pause().stop().destroy();

        ListView messages = openChat("102").get().getWindow().getDecorView().findViewWithTag("im_messages");
        assertEquals(1, messages.getAdapter().getCount());
        YWMessage message = (YWMessage) messages.getAdapter().getItem(0);
        assertEquals("明天一起临帖", message.getContent());
        assertEquals("101", message.getAuthorUserId());
        assertTrue(IMHelper.getInstance().isLoggedIn());
    }
}
