// Stand-in for the QsBase framework (no registry serves it): the callback that the app's data
// binding layouts hand their clicks to.
package com.garletix.qsbase.mvvm;

import android.view.View;

public interface IView {
    void onViewClicked(View view);

    void activityFinish();
}
