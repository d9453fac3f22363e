/*
 * A SafeRunnable with no data of its own. Running it calls updateMessageTips_QsThread_0 on the
 * message activity it was built with.
 */
package app.ui.handler;

import com.prinerex.user.UserMessageActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MessageTipsTask extends SafeRunnable {
    public UserMessageActivity     activity;
    public MessageTipsTask(UserMessageActivity activity){
        this.activity = activity;
    }
    @Override
    public void safeRun() throws Exception {
        activity.updateMessageTips_QsThread_0();
    }
}
