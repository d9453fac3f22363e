package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Keeps the fragment and the preview's picture, name, avatar and brush colour from construction
 * and hands them to showPreview_QsThread_1 when run.
 */
public class PreviewRunnable extends SafeRunnable {
    public JalvaLioFragment fragment;
    public String           picUrl;
    public String           userName;
    public String           userImgUrl;
    public String           userBrushColor;

    public PreviewRunnable(JalvaLioFragment fragment, String picUrl, String userName, String userImgUrl, String userBrushColor) {
        this.fragment = fragment;
        this.picUrl = picUrl;
        this.userName = userName;
        this.userImgUrl = userImgUrl;
        this.userBrushColor = userBrushColor;
    }

    @Override public void safeRun() throws Exception {
        fragment.showPreview_QsThread_1(picUrl, userName, userImgUrl, userBrushColor);
    }
}
