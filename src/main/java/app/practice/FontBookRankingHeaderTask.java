/*
 * Holds a fragment and an untyped list and, when run, hands the list unchanged to the fragment's
 * updateHeader_QsThread_0.
 */
package app.practice;

import com.prinerex.practice.fragment.FontBookPracticeRankingListFragment;

import java.util.ArrayList;

public class FontBookRankingHeaderTask extends com.garletix.qsbase.plugin.threadpoll.SafeRunnable{
    public FontBookPracticeRankingListFragment fragment;
    public ArrayList consignmentList;

    public FontBookRankingHeaderTask(FontBookPracticeRankingListFragment fragment, ArrayList consignmentList) {
        this.fragment = fragment;
        this.consignmentList = consignmentList;
    }

    @Override
    public void safeRun() throws Exception {
        // The list is passed by reference, so changes made to it after construction are visible
        // here.
        fragment.updateHeader_QsThread_0(consignmentList);
    }
}
