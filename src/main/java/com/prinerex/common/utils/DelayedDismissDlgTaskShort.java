/*
 * Runnable calling BookDownloadUtil.dismissLoadingDlg; onFinish_QsThread_5 posts it 800 ms after
 * setting the dialog to 100%.
 */
package com.prinerex.common.utils;

public class DelayedDismissDlgTaskShort implements Runnable{
    private final BookDownloadUtil downloadUtil;

    public DelayedDismissDlgTaskShort(BookDownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void run() {
        downloadUtil.dismissLoadingDlg();
    }
}
