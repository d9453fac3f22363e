/*
 * Base callback with empty methods; subclasses override onList or onDetail to receive results.
 */
package app.welvenex;

import com.prinerex.bean.BgDetail;
import com.prinerex.bean.WelveNexList;

public class BgpicCallback {
    public  void onList(boolean success, WelveNexList data, boolean isRefresh){}
    public void onDetail(boolean success, BgDetail data,boolean isRefresh){}
}
