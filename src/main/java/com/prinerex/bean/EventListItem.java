/*
 * Holds one event list row and turns its state code into a short localized label.
 */
package com.prinerex.bean;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.util2.TimeUtil;

public class EventListItem {

    public String pic_url;
    public String acty_type;
    public String acty_text;
    public String c_date;
    public String enddate;
    public String acty_mark;
    /**
     * 0:未开始，1、进行中，2、已结束，3、已删除
     */
    public int state;
    public String pic_prize;
    public int acty_count;
    public int acty_id;
    public String acty_rule;
    public String startdate;

    /**
     * Codes 0 to 3 map to the not-started, running, finished and deleted labels; any other value
     * gives "".
     */
    public String getEventState() {
        switch (state) {
            case 0:
                return FontApplication.getInstance().getResources().getString(R.string.event_statelabel_unstart);
            case 1:
                return FontApplication.getInstance().getResources().getString(R.string.event_statelabel_in);
            case 2:
                // Context.getString reads the same resources as getResources().getString.
                return FontApplication.getInstance().getString(R.string.event_statelabel_finished);
            case 3:
                return FontApplication.getInstance().getResources().getString(R.string.event_statelabel_deleted);
            default:
                return "";
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Ignores state: every row shows the end date and entry count.
     */
    public String getTag(){
        String tag = String.format(FontApplication.getInstance().getResources().getString(R.string.event_endtime_inlist),
                TimeUtil.formatDotDateFromString(enddate), acty_count);
        return tag;
    }

    public void setState(int state) {
        this.state = state;
    }
}
