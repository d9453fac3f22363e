package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.openclass.OpenClassConnectServerActivity;

/**
 * Presenter of the "connect the class teacher" screen; the screen does its own work.
 */
public class OpenClassConnectServerActivityPresenter extends FontWriterPresenter<OpenClassConnectServerActivity> {
}
