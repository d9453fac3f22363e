package com.prinerex.jalvalio.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.jalvalio.JalvaLioActivity;

/**
 * Presenter of the copy detail screen. The screen only counts its shares, through the
 * shareCopyStatistics of FontWriterPresenter.
 */
public class JalvaLioActivityPresenter extends FontWriterPresenter<JalvaLioActivity> {
}
