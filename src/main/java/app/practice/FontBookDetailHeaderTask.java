/*
 * Holds a fragment and a book info object and, when run, hands that info to the fragment's
 * updateHeader_QsThread_0.
 */
package app.practice;

import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.practice.fragment.FontBookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FontBookDetailHeaderTask extends SafeRunnable{
    public com.prinerex.practice.fragment.FontBookDetailFragment fragment;
    public com.prinerex.common.http.model.resp.ModelFontBookInfo info;

    public FontBookDetailHeaderTask(FontBookDetailFragment fragment, ModelFontBookInfo info){
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void safeRun() throws Exception {
        // Reads the public info field at run time, so the constructor value is used unless the
        // field is reassigned first.
        fragment.updateHeader_QsThread_0(info);
    }
}
