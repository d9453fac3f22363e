/*
 * A response with a date, a day count and a total count, all kept as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookUpdate extends BaseModel {
    public String date;
    public String day_count;
    public String total_count;

}
