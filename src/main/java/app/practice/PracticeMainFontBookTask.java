/*
 * Holds a fragment and a data list and, when run, hands the list to the fragment's
 * updateMyPracticeFontBookInfo_QsThread_2.
 */
package app.practice;

import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.List;

public class PracticeMainFontBookTask extends SafeRunnable{
    public com.prinerex.practice.fragment.PracticeMainFragment fragment;
    public List dataList;

    public PracticeMainFontBookTask(PracticeMainFragment fragment, List dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
    }

    @Override
    public void safeRun() throws Exception {
        // The list is read from the public field at run time and passed by reference.
        fragment.updateMyPracticeFontBookInfo_QsThread_2(dataList);
    }
}
