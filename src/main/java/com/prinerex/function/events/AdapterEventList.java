/*
 * Adapts the actys list of an EventList to rows, each with a banner image, a title from acty_mark,
 * a state text and a tag text. On a positive screen width the banner is sized to the full width at
 * a 640:278 ratio. Data arrives through the constructor, through notifyDataSetChanged(EventList),
 * which replaces and redraws, or through setBooksList, which replaces without redrawing.
 */
package com.prinerex.function.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.EventList;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.AppLog;
import app.util.AppUtils;

public class AdapterEventList extends BaseAdapter {
    private EventList mEventList;
    private Context mContext;

    // 构造函数
    public AdapterEventList(){

    }

    public AdapterEventList(Context context){
        this.mContext = context;
    }

    public AdapterEventList(Context context, EventList datas){
        this.mContext = context;
        this.mEventList = datas;
    }

    @Override
    public int getCount() {
        // Needs mEventList and its actys to be set. The no-argument and context-only constructors
        // leave them unset until data is supplied.
        return mEventList.actys.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the activity model at that position.
        return mEventList.actys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.error("", "position=" + position);
        EventListHolder viewHolder = convertView != null ? (EventListHolder) convertView.getTag() : null;
        if (viewHolder == null) {
            viewHolder = new EventListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_eventitem_layout, null);
            viewHolder.eventImage = (ImageView) convertView.findViewById(R.id.img_event_item_show);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_event_item_title);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.text_event_item_state);
            viewHolder.endTimeText = (TextView) convertView.findViewById(R.id.text_event_item_endTime);

            // With a zero width the banner keeps the size from its layout. Example: width 1080
            // gives 1080 × 278 / 640 = 469 after integer division.
            if (AppUtils.getScreenWidth() > 0){
                int height = (AppUtils.getScreenWidth()) * 278 / 640;
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(AppUtils.getScreenWidth(), height);
                AppLog.error("", "img w="+AppUtils.getScreenWidth() + "   height=" + AppUtils.getScreenHeight());
                viewHolder.eventImage.setLayoutParams(ll);
            }
            convertView.setTag(viewHolder);
        }
        // The image and all three texts are rebound on every call so that a recycled row never
        // keeps the previous activity's content.
        QsHelper.getImageHelper().load(mEventList.actys.get(position).pic_url).into(viewHolder.eventImage);
        //title 文字
        viewHolder.titleText.setText("" + mEventList.actys.get(position).acty_mark);
        viewHolder.stateText.setText(mEventList.actys.get(position).getEventState());
        viewHolder.endTimeText.setText(mEventList.actys.get(position).getTag());

        return convertView;
    }

    /**
     * Replaces the data and immediately redraws the visible rows.
     */
    public void notifyDataSetChanged(EventList data){
        this.mEventList = data;
        notifyDataSetChanged();
    }
    /**
     * Replaces the data only; nothing redraws until notifyDataSetChanged is called.
     */
    public void setBooksList(EventList data){
        this.mEventList = data;
    }

    public static class EventListHolder {
        public ImageView eventImage;
        public TextView titleText;
        public TextView stateText;
        public TextView endTimeText;
    }
}
