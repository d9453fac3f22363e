package com.prinerex.common.widget.overscroll;

public interface OnOverScrollListener {
}
