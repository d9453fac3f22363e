/*
 * Runnable that selects the item at position in the presenter's task list when run;
 * TaskListPresenter posts it to the list view after a refresh.
 */
package com.prinerex.game.presenter;

public class ScrollToTaskItem implements Runnable {
    public final TaskListPresenter presenter;
    public final int               position;

    public ScrollToTaskItem(TaskListPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void run() {
        presenter.getView().getListView().setSelection(position);
    }
}
