// Stand-in for Huawei's pressure-touch API (com.huawei.android.hardware.hwtouchweight.TouchForceManager).
// This machine is no Huawei device and has no pressure-sensing screen, so, as on any such device,
// making the manager throws NoExtAPIException and the app uses its own pressure handling.
package com.huawei.android.hardware.hwtouchweight;

import android.content.Context;

import com.huawei.android.util.NoExtAPIException;

public class TouchForceManager {

    public TouchForceManager(Context context) {
        throw new NoExtAPIException("no Huawei touch force on this device");
    }

    public boolean isSupportForce() {
        return false;
    }
}
