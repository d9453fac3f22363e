/*
 * Wraps collect, the list of FavouredInfo, which getList returns as it is.
 */
package com.prinerex.bean;

import java.util.List;

public class FavouredInfoList {
    public List<FavouredInfo> collect;

    public List<FavouredInfo> getList() {
        return collect;
    }
}
