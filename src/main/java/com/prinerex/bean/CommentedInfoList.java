/*
 * Wraps the list under commented, which getList returns as it is.
 */
package com.prinerex.bean;

import java.util.List;

public class CommentedInfoList {
    public List<CommentedInfo> commented;

    public List<CommentedInfo> getList() {
        return commented;
    }
}
