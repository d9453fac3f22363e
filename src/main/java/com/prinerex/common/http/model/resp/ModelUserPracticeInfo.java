/*
 * A response with total_count, day_count and book_count, all as ints.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelUserPracticeInfo extends BaseModel {
    public int total_count;
    public int day_count;
    public int book_count;
}
