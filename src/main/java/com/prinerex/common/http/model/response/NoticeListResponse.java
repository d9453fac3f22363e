/*
 * A response with no fields of its own; its nested NoticeItem type declares nothing either.
 */
package com.prinerex.common.http.model.response;

import com.prinerex.common.http.model.BaseModel;

public class NoticeListResponse extends BaseModel {

    public static class NoticeItem {
    }
}
