package com.prinerex.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose cells sit under headers: cells with the same header id share the header
 * that getHeaderView makes.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
