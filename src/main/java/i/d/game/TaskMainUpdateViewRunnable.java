/*
 * Bundles a TaskMainActivity with a ranking list as one task object; safeRun passes that list to
 * updateView_QsThread_0, and the raw List type leaves its element type unchecked here.
 */
package i.d.game;

import com.prinerex.game.TaskMainActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.List;

public class TaskMainUpdateViewRunnable extends SafeRunnable{

    public TaskMainActivity activity;
    public List rankingList;

    public TaskMainUpdateViewRunnable(TaskMainActivity activity,List rankingList) {
        this.activity = activity;
        this.rankingList = rankingList;
    }

    @Override public void safeRun() throws Exception {
        activity.updateView_QsThread_0(rankingList);
    }
}
