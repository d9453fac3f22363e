package com.prinerex.commonlogic;

/**
 * How a work's or a copy's action menu (share, delete, report...) and its detail screens tell the
 * list that opened them what was done: the position in the list, the work's or copy's id and its
 * new state ("4" for deleted). A list overrides the names it listens under; onMenuSelected is
 * handed on to onOpera, and onOperaFinished to onOperaResult.
 */
public class OperaListener {

    /** An action was done on the work bookId shown at position. */
    public void onOpera(int position, String bookId, String state) {
    }

    /** The menu of the work fontId at position finished an action. */
    public void onMenuSelected(int position, String fontId, String state) {
        onOpera(position, fontId, state);
    }

    /** The menu asked for the work to be downloaded to this device. */
    public void onDownload() {
    }

    /** An action was done on a copy. */
    public void onOperaResult(int position, int copyId, String state) {
    }

    /** The menu of a copy finished an action. */
    public void onOperaFinished(int position, int copyId, String state) {
        onOperaResult(position, copyId, state);
    }
}
