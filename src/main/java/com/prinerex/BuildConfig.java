package com.prinerex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
