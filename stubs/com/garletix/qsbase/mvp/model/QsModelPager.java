// Stand-in for the QsBase framework (no registry serves it): one page of a presenter view pager
// screen.
package com.garletix.qsbase.mvp.model;

import com.garletix.qsbase.mvvm.model.MvModelPager;

public class QsModelPager extends MvModelPager {
}
