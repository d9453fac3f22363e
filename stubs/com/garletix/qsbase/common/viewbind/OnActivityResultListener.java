// Stand-in for the QsBase framework (no registry serves it): sees a screen's activity results.
package com.garletix.qsbase.common.viewbind;

import android.app.Activity;
import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
