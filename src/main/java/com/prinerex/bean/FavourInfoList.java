/*
 * Wraps collect, the list of FavourInfo, which getList returns as it is.
 */
package com.prinerex.bean;

import java.util.List;

public class FavourInfoList {
    public List<FavourInfo> collect;

    public List<FavourInfo> getList() {
        return collect;
    }
}
