package com.prinerex.common;

/**
 * Told when a copy shown in a list was changed from its detail screen: its position in the list,
 * its id, and what happened ("1" when it was deleted).
 */
public interface CopyOperaListener {
    void onOpera(int position, int copyId, String state);
}
