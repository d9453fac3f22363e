/*
 * Ties FontWriterPresenter to CopyWritingActivity and adds no behavior of its own.
 */
package com.prinerex.function.writing.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.function.writing.CopyWritingActivity;

public class CopyWritingActivityPresenter extends FontWriterPresenter<CopyWritingActivity> {
}
