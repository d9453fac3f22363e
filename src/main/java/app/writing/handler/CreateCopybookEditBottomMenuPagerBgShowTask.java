package app.writing.handler;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingBgList;
import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerBgFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.ArrayList;

/**
 * A task that holds a background list model and a separate list, then passes both together to the
 * background page fragment's showBgs_QsThread_1 when it runs.
 */
public class CreateCopybookEditBottomMenuPagerBgShowTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerBgFragment fragment;
    public ModelCreateCopyWritingBgList bgList;
    /**
     * This is a raw ArrayList, so its element type is not checked. The constructor's list
     * reference is stored directly, so changes the creator makes before the task runs are what the
     * fragment sees.
     */
    public ArrayList bgs;

    public  CreateCopybookEditBottomMenuPagerBgShowTask(CreateCopybookEditBottomMenuPagerBgFragment fragment, ModelCreateCopyWritingBgList bgList, ArrayList listperations) {
        this.fragment = fragment;
        this.bgList = bgList;
        this.bgs = listperations;
    }

    @Override public void safeRun() throws Exception {
        fragment.showBgs_QsThread_1(bgList, bgs);
    }
}
