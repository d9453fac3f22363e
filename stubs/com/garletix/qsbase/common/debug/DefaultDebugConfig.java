// Stand-in for the QsBase framework (no registry serves it): a debug configuration with no extra
// pages.
package com.garletix.qsbase.common.debug;

import com.garletix.qsbase.mvvm.model.MvModelPager;

public class DefaultDebugConfig implements DebugConfig {
    @Override public MvModelPager[] customPagers() {
        return null;
    }
}
