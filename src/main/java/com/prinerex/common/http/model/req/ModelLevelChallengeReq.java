/*
 * Level result with camelCase fields, mostly ints. ModelBookCopyCreateReq carries similar values
 * as snake_case strings; here even the flags such as isSuccess are ints.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelLevelChallengeReq extends BaseModelReq {
    public int isSuccess;
    public String charScores;
    public int combo;
    public int gameMode;
    public int coinNum;
    public int incrRate;
    public int isNoviceGuid;
    public int isPayAgain;
    public String levelId;
    public String levelStrokesNum;
    public int score;
}
