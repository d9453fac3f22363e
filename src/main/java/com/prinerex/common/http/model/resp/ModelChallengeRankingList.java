package com.prinerex.common.http.model.resp;

public class ModelChallengeRankingList {
    public ModelBookCopyUserList info;
}
