package core.app.game.adapter;

import android.view.View;
import com.prinerex.game.adapter.TaskListAdapterItem;

/**
 * Hands the clicks of TaskListAdapterItem's views to its onViewClick.
 */
public class TaskItemClickListener implements View.OnClickListener {
    public TaskListAdapterItem host;

    public TaskItemClickListener(TaskListAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
