package com.prinerex.common.widget.overscroll;

public class OverScrollLayout {
}
