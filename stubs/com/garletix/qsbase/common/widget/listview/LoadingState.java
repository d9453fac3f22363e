// Stand-in for QsBase's LoadingState (no registry serves QsBase): the state of a list's
// load-more footer, as the project's pull-to-refresh screens set it.
package com.garletix.qsbase.common.widget.listview;

public enum LoadingState {
    /** Ready: scrolling to the end loads the next page. */
    Normal,
    /** The next page is being loaded. */
    Loading,
    /** No more pages. */
    TheEnd,
    /** The last page failed to load. */
    NetWorkError
}
