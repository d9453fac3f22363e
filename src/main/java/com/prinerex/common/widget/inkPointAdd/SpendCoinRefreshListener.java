/*
 * Receives the result of adding five ink points on InkPointAddDialog's coin path, then either
 * charges coins or reports failure back to the dialog.
 */
package com.prinerex.common.widget.inkPointAdd;

import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

public class SpendCoinRefreshListener implements InkPointHelper.InkPointRefreshListener {
    private final InkPointAddDialog dialog;

    public SpendCoinRefreshListener(InkPointAddDialog inkPointAddDialog) {
        this.dialog = inkPointAddDialog;
    }

    @Override
    public void onInkPointAddFinished(boolean success, int ink, long countDown, int free) {
        // On failure the toast and event are sent here, and zeros go to onSpendCoinResult, which
        // then only closes loading.
        if (success) {
            // 校验通过后消费金币
            dialog.spendCoinRequest(ink, countDown, free);
        } else {
            QsToast.show("墨点补充失败，请重试");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);

            dialog.onSpendCoinResult(false, 0, 0, 0);
        }
    }
}
