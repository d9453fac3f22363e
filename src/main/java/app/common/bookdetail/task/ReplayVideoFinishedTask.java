/*
 * Holds the fragment, the video file and four numbers set at construction. When safeRun is called,
 * it passes the file and the numbers, in order, to the fragment's video-finished method. The
 * fields are public and mutable, so the values used are the ones present at run time.
 */
package app.common.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.io.File;

/**
 * Carries the exported video and its figures, captured at creation, into the replay fragment's
 * finish handling on the main thread.
 */
public class ReplayVideoFinishedTask extends SafeRunnable {
    public BookDetailReplayFragment fragment;
    public File                     file;
    public int                      frames;
    public long                     duration;
    public long                     loadPicTime;
    public int                      fps;

    public ReplayVideoFinishedTask(BookDetailReplayFragment fragment, File file, int frames, long duration, long loadPicTime, int fps) {
        this.fragment = fragment;
        this.file = file;
        this.frames = frames;
        this.duration = duration;
        this.loadPicTime = loadPicTime;
        this.fps = fps;
    }

    @Override
    public void safeRun() throws Exception {
        // frames and fps are ints while duration and loadPicTime are both longs. Keep this order,
        // because the two longs could be swapped without a compile error.
        fragment.onVideoFinished_QsThread_7(file, frames, duration, loadPicTime, fps);
    }
}
