/*
 * Wraps the treasure reward under the info field. Its snake_case coin counts are kept as strings,
 * unlike the camelCase data variant in ModelReceiveTreasureJava.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

public class ModelReceiveTreasure extends BaseModel {
    public TreasureInfo info;

    public static class TreasureInfo implements QsNotProguard{
        public String award_coin_num;
        public String coin_num;
    }
}
