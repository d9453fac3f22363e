// Stand-in for the QsBase framework (no registry serves it): the click of a dialog's button, by
// the index the caller gave it.
package com.garletix.qsbase.common.widget.dialog;

public interface SimpleClickListener {
    void onClicked(int index);
}
