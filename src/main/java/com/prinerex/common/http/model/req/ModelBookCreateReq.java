/*
 * Adds fourteen String fields for a new book to BaseModelReq: template, layout, brush, music,
 * description and grouping. Widths and counts are held as text too.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookCreateReq extends BaseModelReq {
    public String stroke_tpl_id;
    public String copy_type;
    public String font_version;
    public String layout_type;
    public String brush_type;
    public String brush_width;
    public String brush_color;
    public String subject_id;
    public String font_description;
    public String use_3d_touch;
    public String music_id;
    public String fontcount;
    public String activity_id;
    public String set_id;
}
