package com.prinerex.common.base.presenter;

public class BaseListPresenter {
}
