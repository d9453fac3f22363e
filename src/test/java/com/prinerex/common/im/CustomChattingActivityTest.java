package com.prinerex.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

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

    /** After a logout in the settings, the next user's chat with the same person is their own: the earlier user's message is not in it. */
    @Test
    public void theNextUsersChatIsNotTheLoggedOutUsers() throws Exception {
        Screens.logIn("101");
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication());
        View screen = openChat("102").get().getWindow().getDecorView();
        ((EditText) screen.findViewWithTag("im_input")).setText("我是墨香");
        screen.findViewWithTag("im_send").performClick();
        Screens.idle();
        Robolectric.buildActivity(com.prinerex.function.settings.SettingsActivity.class).setup().get().findViewById(R.id.btn_settings_logout).performClick();
        Screens.tapInDialog("退出登录");

        Screens.logIn("104");
        ListView messages = openChat("102").get().getWindow().getDecorView().findViewWithTag("im_messages");
        assertEquals(0, messages.getAdapter().getCount());
    }

    /** The chat is titled with the other user's name; its settings show that user and put them on the blacklist. */
    @Test
    public void theChatNamesTheOtherUserAndItsSettingsBlacklistThem() throws Exception {
        Screens.logIn("101");
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication());
        View chat = openChat("102").get().getWindow().getDecorView();
        assertEquals("临池", ((TextView) chat.findViewById(R.id.tv_actionbar_title)).getText().toString());

        Screens.click(chat, "设置");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View screen = Robolectric.buildActivity(ContactSettingActivity.class, settings).setup().get().getWindow().getDecorView();
        Screens.idle();
        assertEquals("临池", ((TextView) screen.findViewById(R.id.tv_contact_name)).getText().toString());
        screen.findViewById(R.id.vg_add_black_contact).performClick();
        Screens.idle();
        assertEquals("移出黑名单", ((TextView) screen.findViewById(R.id.tv_add_black_contact)).getText().toString());
        screen.findViewById(R.id.vg_add_black_contact).performClick();
        Screens.idle();
    }
}
