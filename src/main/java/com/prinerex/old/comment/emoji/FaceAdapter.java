/*
 * Adapter that shows one emoji image per item in a grid, reusing recycled ImageViews and sizing
 * each cell to 36dp square.
 */
package com.prinerex.old.comment.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

/**
 * The grid of emoji to pick from: each item holds the picture's id under "itemImage".
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> items;

    public FaceAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; otherwise a new one is created.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // At a density of 3 each cell is 108 pixels square.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // Each item must hold an Integer resource id under "itemImage"; a missing or non-Integer
        // value makes the cast or unboxing throw.
        view.setImageResource((Integer) items.get(position).get("itemImage"));
        return view;
    }
}
