/*
 * Holds one event's server fields and turns its state into a localized status line.
 */
package com.prinerex.bean;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.util2.TimeUtil;

public class EventInfo {
    /**
     * The state codes run from 0 (not started) to 3 (deleted).
     */
    public static final int STATE_DELETE = 3;
    public static final int STATE_AFTER = 2;
    public static final int STATE_ING = 1;
    public static final int STATE_PRE = 0;

    public String acty_mark;
    public String acty_rule;
    public String acty_text;

    public String enddate;
    public String pic_prize;
    public String pic_url;
    public int state;
    public String sharetext;
    public String c_date;

    public String startdate;
    //参赛作品数量
    public int acty_count;
    public int acty_id;

    /**
     * Not started shows the start date, running shows the end date and entry count, finished shows
     * the count, and deleted shows fixed text. Any other state returns "".
     */
    public String getTag(){
        String tag = "";
        switch (state){
            case STATE_PRE:
                tag = String.format(FontApplication.getInstance().getResources().getString(R.string.event_state_unstart),
                        TimeUtil.formatDotDateFromString(startdate));

                break;
            case STATE_ING:
                tag = String.format(FontApplication.getInstance().getResources().getString(R.string.event_state_started),
                        TimeUtil.formatDotDateFromString(enddate),acty_count);
                break;
            case STATE_AFTER:
                tag = String.format(FontApplication.getInstance().getResources().getString(R.string.event_state_finished),acty_count);
                break;

            case STATE_DELETE:
                tag = FontApplication.getInstance().getResources().getString(R.string.event_state_deleted);
                break;
        }

        return tag;
    }



}
