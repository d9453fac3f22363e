package com.prinerex.common.widget.game;

public interface OnCalculateCallback {
}
