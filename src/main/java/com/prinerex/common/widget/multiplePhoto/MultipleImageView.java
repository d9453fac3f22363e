package com.prinerex.common.widget.multiplePhoto;

public class MultipleImageView {
}
