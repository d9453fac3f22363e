package com.prinerex.function.index.fragment;

/**
 * The message tab of the index screen. Its one page is the message list of MainMessageFragment;
 * the index screen refreshes it through these calls when the tab is opened or the user logs in.
 */
public class MainMessageMainFragment extends MainMessageFragment {

    /**
     * Shows the page at index. The tab holds the message list alone, at index 0, which is always
     * the page shown.
     */
    public void setItemShow(int index) {
    }

    /**
     * Scrolls the message list to the top and reloads it.
     */
    public void refreshmsgScrollTop() {
        refreshScrollTop();
    }

    /**
     * Once the chat service has logged in, the list is reloaded in the background.
     */
    public void refreshAfterLoginIM() {
        refreshIfNull(false);
    }
}
