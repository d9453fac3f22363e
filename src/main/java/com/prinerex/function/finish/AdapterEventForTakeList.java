/*
 * Backs a list of the entries in an EventForTakeList's actys. Each row shows the entry's acty_mark
 * through a formatted string resource, plus a tag icon only when the entry's acty_id equals the
 * stored selection. Callers swap the data with setBooksList or notifyDataSetChanged(event), and
 * only the latter also makes the list redraw.
 */
package com.prinerex.function.finish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.EventForTakeList;

class AdapterEventForTakeList extends BaseAdapter {
    /**
     * Starts at -1, so until a selection is set the icon appears only for an entry whose acty_id
     * is -1. The value is compared with acty_id, not with a list position.
     */
    private int mEventIdSelected=-1;
    private Context mContext;
    private EventForTakeList mEventList;

    public AdapterEventForTakeList() {
    }

    public AdapterEventForTakeList(Context context) {
        mContext = context;
    }

    public AdapterEventForTakeList(Context context, EventForTakeList event) {
        this.mContext = context;
        this.mEventList = event;
    }

    public int getmEventIdSelected() {
        return mEventIdSelected;
    }

    public void setmEventIdSelected(int eventIdSelected) {
        this.mEventIdSelected = eventIdSelected;
    }

    public void setBooksList(EventForTakeList event) {
        mEventList = event;
    }

    /**
     * Replaces the data and redraws in one call, whereas setBooksList leaves the old rows on
     * screen until some other refresh happens.
     */
    public void notifyDataSetChanged(EventForTakeList event) {
        this.mEventList = event;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list must already be set, through the two-argument constructor, setBooksList or
        // notifyDataSetChanged(event).
        return mEventList.actys.size();
    }

    @Override
    public Object getItem(int i) {
        return mEventList.actys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row is reused only when its tag holds a ViewHolder; otherwise a fresh row is
        // inflated and its two views are cached in the tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event_fortake, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_item_eventfortake_tag);
            holder.name = (TextView) convertView.findViewById(R.id.text_item_eventfortake_name);
            convertView.setTag(holder);
        }
        holder.name.setText(String.format(mContext.getResources().getString(R.string.finish_event_show),""+mEventList.actys.get(position).acty_mark));
        holder.icon.setVisibility(mEventList.actys.get(position).acty_id==mEventIdSelected?View.VISIBLE:View.GONE);

        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }


}
