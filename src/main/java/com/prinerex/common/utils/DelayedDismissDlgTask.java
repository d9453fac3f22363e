/*
 * Runnable calling BookDownloadUtil.dismissLoadingDlg; onFinish_QsThread_5 posts it 1000 ms after
 * jumping when no dialog shows.
 */
package com.prinerex.common.utils;

public class DelayedDismissDlgTask implements Runnable{
    private final BookDownloadUtil downloadUtil;

    public DelayedDismissDlgTask(BookDownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void run() {
        downloadUtil.dismissLoadingDlg();
    }
}
