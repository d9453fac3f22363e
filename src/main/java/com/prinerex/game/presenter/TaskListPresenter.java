/*
 * Drives the paged challenge-task list. It loads pages by category, wraps each task so a newly
 * added one can be flagged, and scrolls to a chosen task after a refresh. It also exchanges a task
 * and claims a task's coin reward, each behind a loading indicator. The page field is shared by
 * refresh and load-more calls, so their order matters: a refresh sets it, and load-more uses it
 * and then advances it. Every public method only queues work on the HTTP thread.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelGameCategory;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelReceiveTreasureJava;
import com.prinerex.game.fragment.TaskListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.core.common.event.GameHomeEventDelta;
import app.event.follow.NameHolder;
import app.core.game.task.ExchangeTask;
import app.task.MainTasksTask;
import app.task.ReceiveCoinTask;

import java.util.ArrayList;
import java.util.List;

public class TaskListPresenter extends FontWriterPresenter<TaskListFragment> {

    /**
     * Next page number for load-more; it starts at 0 until a refresh sets it to 2, and each
     * successful extra page increments it.
     */
    private int page;

    @ThreadPoint(ThreadType.HTTP)
    public void getMainTasksData(boolean isNext, String categoryId, String newTaskId, String oldTaskId) {
        QsThreadPollHelper.runOnHttpThread(new MainTasksTask(this, isNext, categoryId, newTaskId, oldTaskId));
    }

    public void getMainTasksData_QsThread_0(boolean isNext, String categoryId, String newTaskId, String oldTaskId) {
        GameHttp challengeTaskHttp = createHttpRequest(GameHttp.class);
        // Load-more uses the two-argument isSuccess overload; a failed reply leaves page
        // unchanged, so the next call asks for the same page again.
        if (isNext) {
            ModelGameCategory category = challengeTaskHttp.requestTaskListData(page, categoryId);
            if (isSuccess(category, true) && category.data != null) {
                page++;
                getView().addData(getWrapperData(category.data.content, newTaskId));
                paging(category.data.content);
            }
        } else {
            page = 1;
            ModelGameCategory category = challengeTaskHttp.requestTaskListData(1, categoryId);
            if (isSuccess(category) && category.data != null) {
                getView().setData(getWrapperData(category.data.content, newTaskId), false);
                // oldTaskId is preferred over newTaskId as the scroll target.
                String taskId = oldTaskId != null ? oldTaskId : newTaskId;
                if (taskId != null) {
                    List<ModelGameTask> content = category.data.content;
                    if (content != null) {
                        int position = -1;
                        for (int i = 0, size = content.size(); i < size; i++) {
                            if (taskId.equals(content.get(i).taskId)) {
                                position = i;
                                break;
                            }
                        }
                        // No match (-1) and a match at index 0 both skip the scroll; posting to
                        // the list view runs the selection later on the UI thread instead of
                        // immediately.
                        if (position > 0 && getView().getListView() != null) {
                            getView().getListView().post(new ScrollToTaskItem(this, position));
                        }
                    }
                }
            } else {
                // On failure only the content view is shown and the existing list is kept.
                getView().showContentView();
            }
            // Set even after a failed refresh, so the next load-more requests page 2.
            page = 2;
            if (category != null && category.data != null) paging(category.data.content);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input. Code 1 marks only the tasks
     * whose id equals newTaskId, so newTaskId "7" flags task "7" and nothing else.
     */
    private List<ResultHolder<ModelGameTask>> getWrapperData(List<ModelGameTask> tasks, String newTaskId) {
        if (tasks != null && !tasks.isEmpty()) {
            ArrayList<ResultHolder<ModelGameTask>> list = new ArrayList<>();
            for (ModelGameTask task : tasks) {
                ResultHolder<ModelGameTask> holder = new ResultHolder<>(task);
                holder.code = newTaskId != null && newTaskId.equals(task.taskId) ? 1 : 0;
                list.add(holder);
            }
            return list;
        }
        return null;
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestExchangeTask(String categoryId, String taskId) {
        QsThreadPollHelper.runOnHttpThread(new ExchangeTask(this, categoryId, taskId));
    }

    public void requestExchangeTask_QsThread_1(String categoryId, String taskId) {
        getView().loading();
        GameHttp http = createHttpRequest(GameHttp.class);
        BaseModel exchange = http.requestExchangeChallengeTask(taskId);
        getView().loadingClose();
        if (isSuccess(exchange)) {
            // Success posts a home-screen event with the task id and closes the activity; failure
            // toasts the server message when a reply exists.
            QsHelper.eventPost(new GameHomeEventDelta(taskId));
            getView().activityFinish();
        } else {
            if (exchange != null) QsToast.show(exchange.getMessage());
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveCoin(String taskId) {
        QsThreadPollHelper.runOnHttpThread(new ReceiveCoinTask(this, taskId));
    }

    public void requestReceiveCoin_QsThread_2(String taskId) {
        getView().loading();
        GameHttp http = createHttpRequest(GameHttp.class);
        ModelReceiveTreasureJava treasure = http.requestReceiveTaskCoin(taskId);
        if (isSuccess(treasure) && treasure.data != null) {
            QsHelper.eventPost(new NameHolder(treasure.data.coinNum));
            QsToast.show("领取成功");
            List<ResultHolder<ModelGameTask>> data = getView().getData();
            // Only the first row with a matching taskId is marked as received; the whole list is
            // then set again so the view redraws.
            for (ResultHolder<ModelGameTask> holder : data) {
                if (taskId.equals(holder.value.taskId)) {
                    holder.value.setReceivedCoin();
                    break;
                }
            }
            getView().setData(data);
        }
        // The loading indicator closes after either outcome, and a failure shows nothing else.
        getView().loadingClose();
    }
}
