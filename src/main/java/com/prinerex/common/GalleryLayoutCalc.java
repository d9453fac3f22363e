/*
 * Keeps a private instance string, returned by getInstance, with no setter.
 */
package com.prinerex.common;

public class GalleryLayoutCalc {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
