/*
 * Exposes one string through getInstance; nothing in the class ever assigns it.
 */
package com.prinerex.common.download;

public class TypefaceDownloader {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
