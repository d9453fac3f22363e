package com.prinerex.common.utils;

public class ScreenUtils {
}
