package com.prinerex.common.download.simple;

public class SimpleDownloadCallback {
}
