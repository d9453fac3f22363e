package com.prinerex.common.widget.viewpager;

public class PhotoViewPager {
}
