// Stand-in for the QsBase framework (no registry serves it): the base of the app's models and
// server answers.
package com.garletix.qsbase.common.model;

import java.io.Serializable;

public class QsModel implements QsIModel, Serializable {
    @Override public boolean isResponseOk() {
        return true;
    }

    @Override public String getMessage() {
        return null;
    }

    @Override public boolean isLastPage() {
        return false;
    }
}
