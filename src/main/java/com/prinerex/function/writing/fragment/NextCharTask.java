package com.prinerex.function.writing.fragment;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 还有没存完的字时点了"下一个"：等它存完（最多 3 秒），再在主线程换到下一个字；已是最后一个字就不动。
 */
public class NextCharTask extends SafeRunnable {
    private static final long WAIT_MILLIS = 3000;
    public ControlClickListener listener;

    public NextCharTask(ControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        final CopyWritingMainFragment fragment = listener.mainFragment;
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        while (fragment.mIsWritingBeforeDelayed && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        QsThreadPollHelper.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.mCopyWritingActivity.mCharacters == null) return;
                if (fragment.mCopyWritingActivity.mCurrentPosition + 1 >= fragment.mCopyWritingActivity.mCharacters.size()) return;
                fragment.mCopyWritingActivity.mCurrentPosition += 1;
                fragment.setWritingView(fragment.mCopyWritingActivity.mCurrentPosition);
            }
        });
    }
}
