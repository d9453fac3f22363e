package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelLevelChallengeReq extends BaseModelReq {
    public int isSuccess;
    public String charScores;
    public String combo;
    public String gameMode;
    public String coinNum;
    public int incrRate;
    public int isNoviceGuid;
    public int isPayAgain;
    public String levelId;
    public String levelStrokesNum;
    public int score;
}
