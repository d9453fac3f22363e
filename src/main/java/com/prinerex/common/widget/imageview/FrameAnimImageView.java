package com.prinerex.common.widget.imageview;

public class FrameAnimImageView {
}
