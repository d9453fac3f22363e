package com.prinerex.common.dialog;

/**
 * Receives the id of the button or item picked in one of the app's dialogs. It is also a QsBase
 * dialog click listener, so the older screens hand it to CommonDialog.Builder.setClickListener.
 */
public interface SimpleClickListener extends com.garletix.qsbase.common.widget.dialog.SimpleClickListener {
    void onItemClick(int id);

    @Override
    default void onClicked(int index) {
        onItemClick(index);
    }
}
