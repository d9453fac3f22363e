package com.prinerex.view.dragsortlistview;

import android.os.Bundle;

/**
 * The sort screens' drag-sort list, made with the number of header and footer rows it shows.
 */
public class DSLVFragmentClicks extends DSLVFragment {

    public static DSLVFragmentClicks newInstance(int headers, int footers) {
        DSLVFragmentClicks f = new DSLVFragmentClicks();
        Bundle args = new Bundle();
        args.putInt("headers", headers);
        args.putInt("footers", footers);
        f.setArguments(args);
        return f;
    }

    public static DSLVFragmentClicks createFragment(int headers, int footers) {
        return newInstance(headers, footers);
    }
}
