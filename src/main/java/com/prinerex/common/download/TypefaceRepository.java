/*
 * Exposes one string through getInstance; the class itself never assigns it.
 */
package com.prinerex.common.download;

public class TypefaceRepository {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
