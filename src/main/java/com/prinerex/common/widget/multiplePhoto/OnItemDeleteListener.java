package com.prinerex.common.widget.multiplePhoto;

public interface OnItemDeleteListener {
}
