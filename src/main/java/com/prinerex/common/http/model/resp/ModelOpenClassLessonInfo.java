/*
 * One lesson of an open class. is_selected and is_begin are booleans; the sign flag, time, price
 * and state stay strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelOpenClassLessonInfo extends BaseModel {
    public String is_sign;
    public String lession_name;
    public String lession_id;
    public boolean is_selected;
    public String lession_time;
    public String lession_price;
    public String lession_state;
    public boolean is_begin;
}
