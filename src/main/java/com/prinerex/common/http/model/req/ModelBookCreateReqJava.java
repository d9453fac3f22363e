/*
 * Request body for creating a written copybook: font, set, activity, subject and music ids, layout
 * and brush settings, plus the user and reminded ids.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookCreateReqJava extends BaseModelReq {
    public String fontVersion;
    public String fontDescription;
    public String setId;
    public String userId;
    public String activityId;
    public String subjectId;
    public String musicId;
    /**
     * Counts, widths and the 3D-touch flag are all Strings, so numbers are sent as text.
     */
    public String fontcount;
    public String layoutType;
    public String remindedUids;
    public String copyType;
    public String brushType;
    public String brushColor;
    public String brushWidth;
    public String strokeTplId;
    public String use3dTouch;
}
