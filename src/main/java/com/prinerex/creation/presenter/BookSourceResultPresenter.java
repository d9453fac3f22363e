/*
 * Replaces the numbered PNG files in the "/-100/" folder under the user's root path with the
 * images chosen in tempWordsList, staging them first in the "/-102/" folder. onResultOk moves the
 * job onto a work thread, and onResultOk_QsThread_0 holds the copy logic. On success it posts a
 * CopybookEditEvent with the list and finishes the activity. On any exception it closes the
 * loading view and shows a toast.
 */
package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.model.UserConfig;
import com.prinerex.creation.fragment.BookSourceResultFragment;
import com.prinerex.creation.model.CreationSourceData;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CopybookEditEvent;
import app.util.FileUtil;
import creation.tasks.ResultOkTask;
import app.util2.CountFormatter;

import java.io.File;
import java.util.ArrayList;

public class BookSourceResultPresenter extends FontWriterPresenter<BookSourceResultFragment> {

    /**
     * Queues a ResultOkTask built from this presenter and the list on the work thread pool and
     * returns at once.
     */
    @ThreadPoint(ThreadType.WORK)
    public void onResultOk(ArrayList<CreationSourceData.WordInfo> tempWordsList) {
        QsThreadPollHelper.runOnWorkThread(new ResultOkTask(this, tempWordsList));
    }

    /**
     * 获取到最终的内容选择结果，更新到标准帖文件夹-100
     */
    public void onResultOk_QsThread_0(ArrayList<CreationSourceData.WordInfo> tempWordsList) {
        getView().loading(false);
        //字帖源文件临时夹
        String bookSourceTempName = UserConfig.getInstance().getRootPath() + "/-102/";
        //标准帖文件目录
        String standardBookSourceName = UserConfig.getInstance().getRootPath() + "/-100/";
        // Clears the staging folder first, so images left there by an earlier failed run cannot be
        // copied into the target along with the new ones.
        if (new File(bookSourceTempName).exists()) {
            FileUtil.deleteRecursively(new File(bookSourceTempName), false);
        }
        try {
            // Numbering starts at 1 and follows the list position, so null entries leave gaps; for
            // example, [a, null, c] stages only 1.png and 3.png.
            for (int i = 1; i <= tempWordsList.size(); i++) {
                CreationSourceData.WordInfo wordInfo = tempWordsList.get(i - 1);
                if (wordInfo != null && wordInfo.path != null) {
                    FileUtil.copyFile(new File(wordInfo.path), new File(bookSourceTempName + "standard/" + i + ".png"));
                }
            }
            //删除旧的标准帖文件
            File file[] = new File(standardBookSourceName).listFiles();
            for (File f : file) {
                // Only names of the form number plus ".png" are removed; for example, "7.png" is
                // deleted and "cover.png" is kept.
                if (f.getName().contains(".png") && (CountFormatter.isNumeric(f.getName().replace(".png", "")))) {
                    f.delete();
                }
            }
            //把临时夹的源数据拷贝到标准帖下
            FileUtil.copyDirectoryTree(new File(bookSourceTempName + "standard/"), new File(standardBookSourceName));
            //删除临时源文件夹
            FileUtil.deleteRecursively(new File(bookSourceTempName), false);
            getView().loadingClose();
            QsHelper.eventPost(new CopybookEditEvent(tempWordsList));
            getView().activityFinish();
        } catch (Exception e) {
            e.printStackTrace();
            getView().loadingClose();
            QsToast.show("图片保存失败，请重试");
        }
    }
}
