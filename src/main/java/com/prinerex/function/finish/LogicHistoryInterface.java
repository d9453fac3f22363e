/*
 * Callback contract for upload and score-percent requests: success flag plus parsed result or
 * null.
 */
package com.prinerex.function.finish;

import com.prinerex.bean.CopyHistoryInfo;
import com.prinerex.bean.PercentInfo;

public interface LogicHistoryInterface {

    public void uploadHistory(boolean connectionResult, CopyHistoryInfo history);

    public void getScorePercent(boolean connectionResult, PercentInfo percent);

}
