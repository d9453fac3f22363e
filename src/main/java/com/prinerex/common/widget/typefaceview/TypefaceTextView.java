package com.prinerex.common.widget.typefaceview;

public class TypefaceTextView {
}
