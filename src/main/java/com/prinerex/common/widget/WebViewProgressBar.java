package com.prinerex.common.widget;

public class WebViewProgressBar {
}
