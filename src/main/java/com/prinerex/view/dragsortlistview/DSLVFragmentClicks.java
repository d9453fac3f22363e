package com.prinerex.view.dragsortlistview;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * The drag-sort list of "my templates" and "my backgrounds" whose rows can also be tapped: a tap
 * marks the row as the chosen one (single choice), dragging still sorts.
 */
public class DSLVFragmentClicks extends DSLVFragment {

    /** headers and footers: how many header and footer rows the list gets. */
    public static DSLVFragmentClicks newInstance(int headers, int footers) {
        DSLVFragmentClicks f = new DSLVFragmentClicks();
        Bundle args = new Bundle();
        args.putInt("headers", headers);
        args.putInt("footers", footers);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        l.setItemChecked(position, true);
    }
}
