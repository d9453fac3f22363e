/*
 * Finds saved drafts on local storage and shows them newest first. The work-thread entry method
 * hands a task to the work pool. The scan lists the draft folder, keeps only folders that hold
 * both a template and a background image, and reads each folder's creation time from its name. The
 * result is sorted with timeComparator and passed to the fragment's updateView.
 */
package com.prinerex.history.presenter;

import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.history.fragment.LocalBookDraftsListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.legacy.flow.DraftManager;
import app.util.FileUtil;
import app.core.history.task.LocalBookDraftsListTask;
import com.prinerex.common.model.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalBookDraftsListPresenter extends FontWriterPresenter<LocalBookDraftsListFragment> {

    /**
     * Sorts by descending createTimeLong and returns only the sign of the long difference, since
     * compare must return an int. Example: for 100 and 200 the difference is positive, the method
     * returns 1, and 200 comes first.
     */
    private Comparator<DraftsInfo> timeComparator = new Comparator<DraftsInfo>() {
        @Override
        public int compare(DraftsInfo history, DraftsInfo history2) {
            if (history2.createTimeLong - history.createTimeLong == 0) {
                return 0;
            }
            return history2.createTimeLong - history.createTimeLong > 0 ? 1 : -1;
        }
    };

    /**
     * A null or empty list is returned untouched. If sorting throws, the exception is printed and
     * the list is returned in its current order.
     */
    private ArrayList<DraftsInfo> sortByTime(ArrayList<DraftsInfo> books) {
        if (books != null && books.size() > 0) {
            try {
                L.i(initTag(), "按时间排序:" + books.toString());
                Collections.sort(books, timeComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return books;
    }

    public void requestLocalBookDraftsList_QsThread_0() {
        // Drafts are stored per user under the draft folder DraftManager saves them in (and the list
        // deletes them from): <sdcard root>/<draft dir>/drafts500/, one folder per draft.
        File dir = new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/drafts500/");
        ArrayList<DraftsInfo> list = new ArrayList<>();
        if (dir.exists()) {
            String[] names = dir.list();
            if (names != null && names.length > 0) {
                // Folders are read from last to first. The sort keeps this reverse order among
                // drafts with equal times.
                for (int i = names.length - 1; i >= 0; i--) {
                    File template = new File(dir.getAbsolutePath() + "/" + names[i] + "/template.xml");
                    AppLog.debug("", "fDestription=" + template);
                    // a draft needs a template and a background image; its folder name is its creation time
                    if (!names[i].contains("-") && template.exists()) {
                        DraftsInfo info = new DraftsInfo();
                        info.draftFileName = names[i];
                        if (new File(dir.getAbsolutePath() + "/" + info.draftFileName + "/bg.jpg").exists()) {
                            // A folder name that is not a plain decimal number makes parseLong
                            // throw NumberFormatException, which this method does not catch.
                            info.createTimeLong = Long.parseLong(info.draftFileName);
                            list.add(info);
                        }
                    }
                }
            }
        }
        // When the folder is missing or holds no valid drafts, an empty list is passed.
        getView().updateView(sortByTime(list));
    }

    @ThreadPoint(ThreadType.WORK)
    public void requestLocalBookDraftsList() {
        QsThreadPollHelper.runOnWorkThread(new LocalBookDraftsListTask(this));
    }
}
