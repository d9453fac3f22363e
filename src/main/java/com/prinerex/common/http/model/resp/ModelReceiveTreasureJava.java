/*
 * Wraps the reward under data. Both coin counts are strings and need parsing for numeric use;
 * ModelReceiveTreasure reads the same pair under info in snake_case.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

public class ModelReceiveTreasureJava extends BaseModel {
    public TreasureInfo data;

    public static class TreasureInfo implements QsNotProguard{
        public String coinNum; //用户币总数
	    public String awardCoinNum; //用户领取的宝箱币数量
    }


}
