/*
 * A challenge ranking response whose info field is a ModelBookCopyUserList.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelChallengeRankingList extends BaseModel {
    public ModelBookCopyUserList info;
}
