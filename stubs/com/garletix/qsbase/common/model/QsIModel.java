// Stand-in for the QsBase framework (no registry serves it): a server answer that says whether it
// succeeded, its message, and whether it is the last page.
package com.garletix.qsbase.common.model;

public interface QsIModel {
    boolean isResponseOk();

    String getMessage();

    boolean isLastPage();
}
