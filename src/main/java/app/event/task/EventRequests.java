/*
 * Fetches event data from the server: the books submitted to an event, whether a user may take
 * part, one event's details, and the list of events. Each method builds its parameters inside a
 * Runnable given to WorkThreadRunner.runOnWorkThread, calls HttpClient there, parses any non-empty
 * body with Gson and reports to the matching EventCallback method from inside that Runnable. All
 * four methods follow one shape: suc false for a null result or a failed connection, suc true with
 * null data for an empty or unparsable body, and no callback when the listener is null. Every
 * request also sends the app version name, build info and OS version.
 */
package app.event.task;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.EventInfo;
import com.prinerex.bean.EventList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.google.gson.Gson;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问网络接口获取活动相关信息
 */
public class EventRequests {
    /**
     * Shared instance, set on the first getInstance call; the field is public, so other code can
     * also replace it.
     */
    public static EventRequests instance;

    /**
     * Returns the same object on every call once it has been created.
     */
    public static EventRequests getInstance() {
        if (instance == null)
            instance = new EventRequests();
        return instance;
    }

    /**
     * is_mine is never sent; it is only echoed through onBooksOfEvent, so the caller knows which list the page
     * belongs to. suc is false only on a null result or a failed connection. An empty or
     * unreadable body gives suc true with null data.
     */
    public void getBooksOfEvent(final int event_id, final int page_index, final boolean is_mine, final EventCallback listener) {
        AppLog.info("", "getBooksOfEventFromServer");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // A fresh list is built on each run, so separate calls never share parameters.
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("m", "Activity"));
                params.add(new NamedStringPair("a", "g_activitybook"));
                // pageIndex is sent exactly as given. No bounds are checked here, so a negative or
                // out-of-range page reaches the server unchanged.
                params.add(new NamedStringPair("pageIndex", "" + page_index));
                params.add(new NamedStringPair("activity_id", "" + event_id));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // Uses the bare apiUrl with module and action as params and false as the flag.
                // Every call here uses this form except checkEventTakePart.
                HttpRequestResult requestResult = HttpClient.getInstance()
                        .request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    // Only the response code is logged at this point; the body is logged later,
                    // and only when it is non-empty.
                    AppLog.info("", "result getBooksOfEventFromServer" + requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        if (listener != null)
                            listener.onBooksOfEvent(true, null, is_mine);
                    } else {
                        AppLog.info("", "result getBooksOfEventFromServer" + requestResult.result);
                        // Gson runs only when a listener is present; otherwise the body is just
                        // logged.
                        if (listener != null) {
                            BooksList booksList = null;
                            // A parse exception is printed and caught, so the Runnable finishes
                            // and the listener still gets a callback.
                            try {
                                Gson gson = new Gson();
                                booksList = gson.fromJson(requestResult.result, BooksList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (booksList != null)
                                listener.onBooksOfEvent(true, booksList, is_mine);
                            else {
                                listener.onBooksOfEvent(true, null, is_mine);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onBooksOfEvent(false, null, is_mine);
                }
            }
        });
    }

    public void checkEventTakePart(final int user_id, final int event_id, final EventCallback listener) {
        // Module and action ride in the query string with flag true, while the activity and user
        // ids go as params. Reports through onEventTakePartChecked with the same null rules as the other calls.
        AppLog.info("", "getEventCanTakepart");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                // Both ids become decimal strings through concatenation. There is no m or a param
                // because the action is already in the URL.
                params.add(new NamedStringPair("activity_id", "" + event_id));
                params.add(new NamedStringPair("user_id", "" + user_id));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                AppLog.error("", "activity_id=" + event_id);
                AppLog.error("", "user_id=" + user_id);
                // The query string carries module Activity and action g_activityvalidate, and true
                // is passed as the flag, matching the query-string calls in CopyRequests.
                HttpRequestResult requestResult = HttpClient.getInstance()
                        .request(ApiConfig.apiUrl + "?m=Activity&a=g_activityvalidate", params, true);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("", "result getEventCanTakepart" + requestResult.responseCode);

                    // An empty body still counts as suc true with a null RequestResponse, so a
                    // listener must null-check the response before using it.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        if (listener != null)
                            listener.onEventTakePartChecked(true, null);
                    } else {
                        AppLog.info("", "result getEventCanTakepart" + requestResult.result);
                        if (listener != null) {
                            RequestResponse requestResponse = null;
                            try {
                                Gson gson = new Gson();
                                // The body is parsed into RequestResponse, the type
                                // onEventTakePartChecked receives; any exception is printed and
                                // leaves it null.
                                requestResponse = gson.fromJson(requestResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (requestResponse != null)
                                listener.onEventTakePartChecked(true, requestResponse);
                            else {
                                listener.onEventTakePartChecked(true, null);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onEventTakePartChecked(false, null);
                }
            }
        });
    }

    public void getEventInfo(final int event_id, final EventCallback listener) {
        // Fetches one event's details and reports through onEventInfo. Outcomes follow the same rules as
        // getBooksOfEvent.
        AppLog.info("", "getEventInfo");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("m", "Activity"));
                params.add(new NamedStringPair("a", "g_activitydetail"));
                // event_id becomes text by concatenation, so 0 or a negative id such as -5 is sent
                // as "0" or "-5" without any check.
                params.add(new NamedStringPair("activity_id", "" + event_id));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpRequestResult requestResult = HttpClient.getInstance()
                        .request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("", "result getEventInfo" + requestResult.responseCode);
                    // No extra flag is echoed here, so the callback carries only suc and the
                    // parsed EventInfo.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        if (listener != null)
                            listener.onEventInfo(true, null);
                    } else {
                        AppLog.info("", "result getEventInfo" + requestResult.result);
                        if (listener != null) {
                            EventInfo eventInfo = null;
                            try {
                                Gson gson = new Gson();
                                eventInfo = gson.fromJson(requestResult.result, EventInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The parsed EventInfo is passed on exactly as Gson returned it; none
                            // of its fields are checked.
                            if (eventInfo != null)
                                listener.onEventInfo(true, eventInfo);
                            else {
                                listener.onEventInfo(true, null);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onEventInfo(false, null);
                }
            }
        });
    }

    public void getEventsList(final int max_id, final int min_id, final boolean is_mine, final EventCallback listener) {
        // max_id and min_id are sent unchanged as activity_id_max and activity_id_min.
        // activity_type is always "0". is_mine is only echoed through onEventsList.
        AppLog.info("", "getEventsListInfo");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("m", "Activity"));
                params.add(new NamedStringPair("a", "g_activity"));
                params.add(new NamedStringPair("activity_type", "0"));
                // For example, max_id 50 and min_id 10 are sent as the text "50" and "10". Nothing
                // here checks that min_id is below max_id.
                params.add(new NamedStringPair("activity_id_max", "" + max_id));
                params.add(new NamedStringPair("activity_id_min", "" + min_id));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpRequestResult requestResult = HttpClient.getInstance()
                        .request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("", "result getEventsListInfo" + requestResult.responseCode);

                    // An empty body reports suc true, a null list and the echoed is_mine, the same
                    // as getBooksOfEvent does.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        if (listener != null)
                            listener.onEventsList(true, null, is_mine);
                    } else {
                        AppLog.info("", "result getEventsListInfo" + requestResult.result);
                        if (listener != null) {
                            EventList eventList = null;
                            try {
                                Gson gson = new Gson();
                                // EventList is built by Gson from the whole body. A body that
                                // parses to null or throws reaches the listener as null with suc
                                // true.
                                eventList = gson.fromJson(requestResult.result, EventList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (eventList != null)
                                listener.onEventsList(true, eventList, is_mine);
                            else {
                                listener.onEventsList(true, null, is_mine);
                            }
                        }
                    }
                } else {
                    // is_mine is echoed on failure as well, so every outcome carries it.
                    if (listener != null)
                        listener.onEventsList(false, null, is_mine);
                }
            }
        });
    }


}
