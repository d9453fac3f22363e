package app.event.task;

import com.prinerex.bean.BooksList;
import com.prinerex.bean.EventInfo;
import com.prinerex.bean.EventList;
import com.prinerex.bean.RequestResponse;

/**
 * Base class with empty methods: override only the results you need and the rest are ignored.
 * Calls come from inside the Runnable handed to WorkThreadRunner.
 */
public class EventCallback {
    /**
     * 获取活动参与列表
     *
     * @param suc     从服务器获取活动参与列表数据是否成功
     * @param datas   返回的活动参与作品列表数据模型
     * @param is_mine 是否是我的活动信息列表数据模型
     */
    public void onBooksOfEvent(boolean suc, BooksList datas, boolean is_mine) {

    }

    /**
     * 用户是否可以参与活动
     *
     * @param suc           请求的结果
     * @param requestResult 是否成功的模型
     */
    public void onEventTakePartChecked(boolean suc, RequestResponse requestResult) {

    }

    /**
     * 获取活动的信息
     *
     * @param suc       请求时候成功
     * @param eventInfo 活动信息数据模型
     */
    public void onEventInfo(boolean suc, EventInfo eventInfo) {

    }

    /**
     * 从服务器获取所有活动的列表
     *
     * @param suc       请求时候成功
     * @param eventList 活动列表数据模型
     * @param is_mine   是否是我的
     */
    public void onEventsList(boolean suc, EventList eventList, boolean is_mine) {

    }

}
