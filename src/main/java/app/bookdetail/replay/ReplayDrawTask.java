/*
 * Bundles a ReplayDrawUtil with every argument its doReplay_QsThread_0 takes, so a replay draw can
 * be queued as a SafeRunnable and started later. The constructor only stores references, so
 * changes made to the list, font model or listener before safeRun executes are seen by the draw.
 */
package app.bookdetail.replay;

import com.prinerex.bookdetail.utils.ReplayDrawUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.brush.config.StorageManager;
import app.font.model.xml.FontModel;

import java.util.ArrayList;

public class ReplayDrawTask extends SafeRunnable {//QsThread
    public ReplayDrawUtil           drawUtil;
    public    String                videoId;
    public    String                url;
    public    ReplayDrawUtil.VideoType videoType;
    public    ArrayList             items;
    public    FontModel             config;
    public    StorageManager        player;
    public    String                title;
    public    ReplayDrawUtil.DrawListener listener;


    /**
     * Arguments map to fields by position, not by name: fontList goes to items, fontModel to
     * config, storageManager to player and vTitle to title.
     */
    public ReplayDrawTask(ReplayDrawUtil drawUtils, String id, String u, ReplayDrawUtil.VideoType type, ArrayList fontList, FontModel fontModel, StorageManager storageManager, String vTitle, ReplayDrawUtil.DrawListener drawListener) {
        this.drawUtil = drawUtils;
        this.videoId = id;
        this.url = u;
        this.videoType = type;
        this.items = fontList;
        this.config = fontModel;
        this.player = storageManager;
        this.title = vTitle;
        this.listener = drawListener;
    }

    @Override
    public void safeRun() throws Exception {
        drawUtil.doReplay_QsThread_0(videoId, url, videoType, items, config, player, title, listener);
    }
}
