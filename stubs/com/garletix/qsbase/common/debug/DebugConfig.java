// Stand-in for the QsBase framework (no registry serves it): what the debug screen of a debug
// build shows: its extra pages.
package com.garletix.qsbase.common.debug;

import com.garletix.qsbase.mvvm.model.MvModelPager;

public interface DebugConfig {
    MvModelPager[] customPagers();
}
