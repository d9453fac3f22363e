/*
 * Base callback with empty onList and onDetail, so subclasses override only the template result
 * they need.
 */
package app.welvenex;

import com.prinerex.bean.TemplateDetail;
import com.prinerex.bean.TemplateLibList;

public class TemplateCallback {
    public  void onList(boolean success, TemplateLibList data, boolean isRefresh){}
    public void onDetail(boolean success, TemplateDetail data,boolean isRefresh){}
}
