/*
 * Wraps the copies list; getList returns that same list, null when unset.
 */
package com.prinerex.bean;

import java.util.List;

public class WritingInfoList {
    public List<WritingInfo> copies;

    public List<WritingInfo> getList() {
        return copies;
    }
}
