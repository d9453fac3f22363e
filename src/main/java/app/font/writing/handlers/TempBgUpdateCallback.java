/*
 * Receives the outcome of the template and background update check as a success flag plus a
 * possibly null status.
 */
package app.font.writing.handlers;

import com.prinerex.bean.TempBgUpdateStatus;

public class TempBgUpdateCallback{

    /**
     * 背景/模版检查
     * @param status 背景/模版的更新状态，可能为 null
     */
    public void onStatusResult(boolean success, TempBgUpdateStatus status) {
        throw null;
    }
}
