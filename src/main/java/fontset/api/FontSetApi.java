/*
 * Sends font-set requests to the server as form posts and reports each reply through a
 * FontSetListener callback. Each request method queues a Runnable on WorkThreadRunner. That
 * Runnable builds a list of name/value pairs ending with the app version, build info and OS
 * version, and sends it through the shared HttpClient. Two request styles appear: s_ actions carry
 * m and a in the URL query and pass true to request, while g_ actions send m and a as form fields
 * and pass false. Replies are parsed with Gson into one bean type per action. The listener gets
 * false when the connection result is missing or not ok, and otherwise true with either the parsed
 * bean or null.
 */
package fontset.api;

import android.text.TextUtils;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupBookListOfMine;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupUserList;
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
import common.pair.StringPair;

import java.util.ArrayList;
import java.util.List;

public class FontSetApi {
    /**
     * The one shared object; it is public and non-final, so other code can also read or replace it
     * directly.
     */
    public static FontSetApi instance;

    public static FontSetApi getInstance() {
        // Only the first call creates the object; every later call returns that same object. The
        // class keeps no other state, so one object serves every request.
        if (instance == null) {
            instance = new FontSetApi();
        }

        return instance;
    }

    /**
     * 新增字集
     * @param user_id
     * @param set_title 字集名称
     * @param set_desc 字集描述
     * @param cid 类别ID
     * @param setimgpic 字集图片
     */
    public void addFontset(
            final int user_id
            , final String set_title
            , final String set_desc
            , final String cid
            , final String setimgpic
            , final FontSetListener fontSetListener) {
        // The request is built and sent inside this Runnable, so the method itself returns
        // nothing. Every listener callback below is made from within that Runnable rather than
        // from the caller's stack.
        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        //构建提交的数据
                        List<StringPair> postData = new ArrayList<StringPair>();

                        // set_id is sent empty here, while editFontset sends the same nine fields
                        // with the caller's id, so this value is the only body difference between
                        // the two.
                        postData.add(new NamedStringPair("set_id", ""));
                        // The "" + concatenation turns the int into text, e.g. user_id 42 is
                        // posted as "42".
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        // Because of the "" + concatenation, a null title is posted as the literal
                        // text null rather than left out; desc and cid behave the same way.
                        postData.add(new NamedStringPair("setname", "" + set_title));
                        postData.add(new NamedStringPair("desc", "" + set_desc));
                        postData.add(new NamedStringPair("cid", "" + cid));
                        // imgpic skips the "" + conversion, so a null setimgpic reaches
                        // NamedStringPair as null instead of the text null.
                        postData.add(new NamedStringPair("imgpic", setimgpic));
                        // App version name, build info and OS version close every request built in
                        // this class, in this order.
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        //发送请求
                        HttpClient client = HttpClient.getInstance();
                        // The action is chosen by the query string on the URL, and the third
                        // argument is true, the pairing used by all four s_ actions in this class.
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl + "?m=FontSet&a=s_addfontset", postData,
                                true);
                        // Both a null result and a result whose isConnectionOk is false fall
                        // through to the else branch, which reports connectionOk false.
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "addFontset responseCode:" +
                                    httpResult.responseCode);

                            // TextUtils.isEmpty is true for a null or zero-length body; this still
                            // counts as a working connection, so the listener gets true with no
                            // bean.
                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "addFontset response:" + "空");
                                if (fontSetListener != null) {
                                    fontSetListener.onSaveResult(true, null);
                                }
                            }
                            else {
                                AppLog.info("", "addFontset response:" + httpResult.result);

                                // Without a listener the body is only logged and never parsed.
                                if (fontSetListener != null) {
                                    //解析
                                    BookGroupAddResutl requestResponse = null;
                                    // A new Gson is made for each reply; no parser is shared
                                    // between calls.
                                    Gson gson = null;
                                    // Malformed JSON throws inside fromJson; the catch prints it
                                    // and leaves requestResponse null, so the branch below still
                                    // reports true.
                                    try {
                                        gson = new Gson();
                                        // Gson maps the body's JSON fields onto
                                        // BookGroupAddResutl. A body that is the JSON literal null
                                        // also yields null here.
                                        requestResponse = gson.fromJson(httpResult.result, BookGroupAddResutl.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Three outcomes reach the listener as (true, null): an empty
                                    // body, a parse failure, and a body that parses to null. A
                                    // caller must therefore null-check the bean even when
                                    // connectionOk is true.
                                    if (requestResponse != null) {
                                        fontSetListener.onSaveResult(true, requestResponse);
                                    } else {
                                        fontSetListener.onSaveResult(true, null);
                                    }
                                }
                            }

                        } else {
                            // A missing or failed connection lands here; the false flag is the
                            // only thing that separates this case from the (true, null) cases
                            // above.
                            if (fontSetListener != null) {
                                fontSetListener.onSaveResult(false, null);
                            }
                        }


                    }
                });
    }

    /**
     * 修改字集
     * @param set_id
     * @param user_id
     * @param set_title
     * @param set_desc
     * @param cid
     * @param setimgpic
     */
    public void editFontset(
            final int set_id
            , final int user_id
            , final String set_title
            , final String set_desc
            , final String cid
            , final String setimgpic
            , final FontSetListener fontSetListener)
    {
        // Follows the same steps as addFontset on the work thread, using the same field names in
        // the same order.
        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        //构建提交的数据
                        List<StringPair> postData = new ArrayList<StringPair>();

                        // Unlike addFontset, the caller's id is sent, e.g. set_id 7 is posted as
                        // "7".
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        postData.add(new NamedStringPair("setname", "" + set_title));
                        postData.add(new NamedStringPair("desc", "" + set_desc));
                        postData.add(new NamedStringPair("cid", "" + cid));
                        postData.add(new NamedStringPair("imgpic", setimgpic));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        //发送请求
                        HttpClient client = HttpClient.getInstance();
                        // Posts to the same s_addfontset action URL as addFontset, so the filled
                        // set_id is the only thing that separates an edit from an add in the
                        // request.
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl + "?m=FontSet&a=s_addfontset", postData,
                                true);
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "editFontset responseCode:" +
                                    httpResult.responseCode);

                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "editFontset response:" + "空");
                                if (fontSetListener != null) {
                                    // Uses the same onSaveResult callback as addFontset, so a
                                    // listener shared by both cannot tell from the arguments
                                    // whether the save was a create or an edit.
                                    fontSetListener.onSaveResult(true, null);
                                }
                            }
                            else {
                                AppLog.info("", "editFontset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析
                                    BookGroupAddResutl requestResponse = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The reply is parsed into the same BookGroupAddResutl
                                        // type that addFontset uses.
                                        requestResponse = gson.fromJson(httpResult.result, BookGroupAddResutl.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (requestResponse != null) {
                                        fontSetListener.onSaveResult(true, requestResponse);
                                    } else {
                                        fontSetListener.onSaveResult(true, null);
                                    }
                                }
                            }

                        } else {
                            // As in addFontset, false is reported only when the connection result
                            // is null or not ok.
                            if (fontSetListener != null) {
                                fontSetListener.onSaveResult(false, null);
                            }
                        }


                    }
                });
    }

    /**
     * 获取字集类别列表
     */
    public void  getCategoryOfFontSet(final FontSetListener fontSetListener) {
        // Logged on the calling thread before the work is queued, so this entry appears even when
        // the request later fails.
        AppLog.info("", "getCategoryOfFontSet");

        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<StringPair> postData = new ArrayList<StringPair>();

                        // Here m and a are sent as ordinary form fields, the URL is the bare
                        // apiUrl, and the third argument is false, the pairing used by all five g_
                        // actions.
                        postData.add(new NamedStringPair("m", "FontSet"));
                        postData.add(new NamedStringPair("a", "g_typelist"));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        HttpClient client = HttpClient.getInstance();
                        // No extra query string is added, so the action depends entirely on the m
                        // and a pairs in postData.
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl, postData,
                                false);
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "getCategoryOfFontSet responseCode:" +
                                    httpResult.responseCode);

                            // An empty body is reported as (true, null), the same as a parse
                            // failure further down.
                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "getCategoryOfFontSet response:" + "空");
                                if (fontSetListener != null) {
                                    fontSetListener.onCategoryLoaded(true, null);
                                }
                            }
                            else {
                                AppLog.info("", "getCategoryOfFontSet response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析json
                                    BookGroupTypeList typeList = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The body is parsed into BookGroupTypeList. Any exception
                                        // during parsing leaves typeList null.
                                        typeList = gson.fromJson(httpResult.result, BookGroupTypeList.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (typeList != null) {
                                        fontSetListener.onCategoryLoaded(true, typeList);
                                    } else {
                                        fontSetListener.onCategoryLoaded(true, null);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // The failure callback still passes null for the list, so the
                                // listener must check connectionOk first.
                                fontSetListener.onCategoryLoaded(false, null);
                            }
                        }


                    }
                });
    }

    /**
     * 获取关联朋友列表
     * @param user_id
     * @param set_id
     * @param pageIndex 当前页码
     */
    public void  getFriendListAboutFontset(
            final int user_id
            , final int set_id
            , final int pageIndex
            , final boolean isRefresh
            , final FontSetListener fontSetListener) {
        // Only the method name is logged here; the ids and page are not written to the log.
        AppLog.info("", "getFriendListAboutFontset");

        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<StringPair> postData = new ArrayList<StringPair>();

                        postData.add(new NamedStringPair("m", "FontSet"));
                        postData.add(new NamedStringPair("a", "g_friendlist"));
                        // user_id and set_id are ints, so they are posted as plain decimal text
                        // such as "15".
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        // pageIndex is posted as given with no range check, e.g. 3 is sent as "3".
                        postData.add(new NamedStringPair("pageIndex", "" + pageIndex));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        HttpClient client = HttpClient.getInstance();
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl, postData,
                                false);
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "getFriendListAboutFontset responseCode:" +
                                    httpResult.responseCode);

                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "getFriendListAboutFontset response:" + "空");
                                if (fontSetListener != null) {
                                    // isRefresh is never sent to the server; it is only handed
                                    // back unchanged on each of the three onFriendListLoaded
                                    // calls.
                                    fontSetListener.onFriendListLoaded(true, null, isRefresh);
                                }
                            }
                            else {
                                AppLog.info("", "getFriendListAboutFontset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析json
                                    BookGroupFriendList friendList = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The body is parsed into BookGroupFriendList; a parse
                                        // failure still produces the (true, null) call below.
                                        friendList = gson.fromJson(httpResult.result, BookGroupFriendList.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (friendList != null) {
                                        fontSetListener.onFriendListLoaded(true, friendList, isRefresh);
                                    } else {
                                        fontSetListener.onFriendListLoaded(true, null, isRefresh);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // Even on failure the caller's isRefresh value is passed through
                                // with the null list.
                                fontSetListener.onFriendListLoaded(false, null, isRefresh);
                            }
                        }


                    }
                });
    }

    /**
     *我的字帖列表
     * @param user_id
     * @param set_id
     * @param info_id_max 字贴列表的最大ID
     * @param info_id_min 字贴列表的最小ID
     */
    public void getMyBookListOfFontset(
            final int user_id
            , final String set_id
            , final String info_id_max
            , final String info_id_min
            , final boolean append
            , final FontSetListener fontSetListener) {
        // Logged before queuing, like the other g_ methods.
        AppLog.info("", "getMyBookListOfFontset");

        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<StringPair> postData = new ArrayList<StringPair>();

                        postData.add(new NamedStringPair("m", "FontSet"));
                        postData.add(new NamedStringPair("a", "g_myfontfromset"));
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        // set_id is a String here, unlike the int used in the friend-list call, so
                        // a null id is posted as the text null.
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        // info_id_max and info_id_min are posted as given, with no check that
                        // either is set or that max is not below min.
                        postData.add(new NamedStringPair("info_id_max", "" + info_id_max));
                        postData.add(new NamedStringPair("info_id_min", "" + info_id_min));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        HttpClient client = HttpClient.getInstance();
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl, postData,
                                false);

                        // A null httpResult is tested before isConnectionOk, so the &&
                        // short-circuit never dereferences a missing result.
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "getMyBookListOfFontset responseCode:" +
                                    httpResult.responseCode);

                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "getMyBookListOfFontset response:" + "空");
                                if (fontSetListener != null) {
                                    // append fills the listener's parameter named isRefresh; it is
                                    // not part of the request body.
                                    fontSetListener.onMyBookListLoaded(true, null, append);
                                }
                            }
                            else {
                                AppLog.info("", "getMyBookListOfFontset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析json
                                    BookGroupBookListOfMine bookG = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The body is parsed into BookGroupBookListOfMine.
                                        bookG = gson.fromJson(httpResult.result, BookGroupBookListOfMine.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (bookG != null) {
                                        fontSetListener.onMyBookListLoaded(true, bookG, append);
                                    } else {
                                        fontSetListener.onMyBookListLoaded(true, null, append);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // A failed connection still passes append through, so the listener
                                // receives the same flag in every outcome.
                                fontSetListener.onMyBookListLoaded(false, null, append);
                            }
                        }


                    }
                });
    }

    /**
     * 邀请对方写入字集
     * @param user_id
     * @param send_user_id 添加对象用户ID
     * @param set_id
     */
    public void inviteSbTakeFontset(
            final int user_id
            , final String send_user_id
            , final int set_id
            , final View view,
            final FontSetListener fontSetListener) {
        // Only the method name is logged here; the invited user's id is not logged.
        AppLog.info("", "inviteSbTakeFontset");

        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<StringPair> postData = new ArrayList<StringPair>();

                        postData.add(new NamedStringPair("m", "FontSet"));
                        // The g_partinset action is sent as form fields together with both user
                        // ids and the set id.
                        postData.add(new NamedStringPair("a", "g_partinset"));
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        // send_user_id is a String and goes through the "" + concatenation, so a
                        // null id is posted as the text null.
                        postData.add(new NamedStringPair("send_user_id", "" + send_user_id));
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        HttpClient client = HttpClient.getInstance();
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl, postData,
                                false);

                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "inviteSbTakeFontset responseCode:" +
                                    httpResult.responseCode);

                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "inviteSbTakeFontset response:" + "空");
                                if (fontSetListener != null) {
                                    // view and send_user_id are not sent to the server; each
                                    // onInviteResult call returns them unchanged alongside the
                                    // reply.
                                    fontSetListener.onInviteResult(true, null, view, send_user_id);
                                }
                            }
                            else {
                                AppLog.info("", "inviteSbTakeFontset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析
                                    RequestResponse requestResponse = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The body is parsed into the generic RequestResponse, the
                                        // same type used by removeFontFromSet and reportFontset.
                                        requestResponse = gson.fromJson(httpResult.result, RequestResponse.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (requestResponse != null) {
                                        fontSetListener.onInviteResult(true, requestResponse, view, send_user_id);
                                    } else {
                                        fontSetListener.onInviteResult(true, null, view, send_user_id);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // On a failed connection the caller still receives the originating
                                // view and user id.
                                fontSetListener.onInviteResult(false, null, view, send_user_id);
                            }
                        }


                    }
                });
    }

    /**
     * 删除字集成员,从字集中删除字帖
     * @param set_id
     * @param user_id
     * @param font_id
     */
    public void removeFontFromSet(
            final String set_id
            , final int user_id
            , final String font_id
            , final FontSetListener fontSetListener) {
        // The body is built and posted inside the queued Runnable, and the result comes back
        // through onRemoveResult.
        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        //构建提交的数据
                        List<StringPair> postData = new ArrayList<StringPair>();

                        // No m or a fields are added; the s_removefont action comes from the URL
                        // query below.
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        // font_id is a String, so a null id is posted as the text null.
                        postData.add(new NamedStringPair("font_id", "" + font_id));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        //发送请求
                        HttpClient client = HttpClient.getInstance();
                        // The URL names s_removefont and the third argument is true, the same
                        // pairing used by the other s_ actions.
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl + "?m=FontSet&a=s_removefont", postData,
                                true);
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "removeFontOfset responseCode:" +
                                    httpResult.responseCode);

                            // The log lines in this method use the label removeFontOfset, not the
                            // method's own name.
                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "removeFontOfset response:" + "空");
                                if (fontSetListener != null) {
                                    fontSetListener.onRemoveResult(true, null);
                                }
                            }
                            else {
                                AppLog.info("", "removeFontOfset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析
                                    RequestResponse requestResponse = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // A malformed body leaves requestResponse null, and the
                                        // listener then receives (true, null).
                                        requestResponse = gson.fromJson(httpResult.result, RequestResponse.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (requestResponse != null) {
                                        fontSetListener.onRemoveResult(true, requestResponse);
                                    } else {
                                        fontSetListener.onRemoveResult(true, null);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // False is reported only for a null or non-ok connection result.
                                fontSetListener.onRemoveResult(false, null);
                            }
                        }


                    }
                });
    }

    /**
     * 举报
     * @param set_id
     * @param user_id
     */
    public void reportFontset(final int set_id, final int user_id, final FontSetListener fontSetListener) {
        // Queues the report and returns; the outcome arrives through onReportResult.
        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        //构建提交的数据
                        List<StringPair> postData = new ArrayList<StringPair>();

                        // Apart from the three closing client fields, only the set id and the
                        // reporting user are sent.
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        //发送请求
                        HttpClient client = HttpClient.getInstance();
                        // The action is set by the s_reportset query, with true as the third
                        // argument.
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl + "?m=FontSet&a=s_reportset", postData,
                                true);
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "reportFontset responseCode:" +
                                    httpResult.responseCode);

                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "reportFontset response:" + "空");
                                if (fontSetListener != null) {
                                    // An empty reply still counts as a working connection and
                                    // yields (true, null).
                                    fontSetListener.onReportResult(true, null);
                                }
                            }
                            else {
                                AppLog.info("", "reportFontset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析
                                    RequestResponse requestResponse = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The body is parsed into RequestResponse, as in the
                                        // invite and remove calls.
                                        requestResponse = gson.fromJson(httpResult.result, RequestResponse.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (requestResponse != null) {
                                        fontSetListener.onReportResult(true, requestResponse);
                                    } else {
                                        fontSetListener.onReportResult(true, null);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // A missing or failed connection is reported as (false, null).
                                fontSetListener.onReportResult(false, null);
                            }
                        }


                    }
                });
    }

    /**
     * 搜索字集相关用户
     * @param user_id
     * @param set_id
     * @param keyword 搜索关键字
     * @param pageIndex 当前页码
     */
    public void searchUserListAboutFontset(
            final int user_id
            , final int set_id
            , final String keyword
            , final int pageIndex
            , final boolean isRefresh
            , final FontSetListener fontSetListener) {
        // Only the method name is logged before queuing; the keyword is not logged.
        AppLog.info("", "searchUserListAboutFontset");

        WorkThreadRunner.getInstance()
                .runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<StringPair> postData = new ArrayList<StringPair>();

                        postData.add(new NamedStringPair("m", "FontSet"));
                        postData.add(new NamedStringPair("a", "g_searchfriend"));
                        postData.add(new NamedStringPair("user_id", "" + user_id));
                        postData.add(new NamedStringPair("set_id", "" + set_id));
                        // The keyword is posted as given after "" + concatenation; a null keyword
                        // becomes the text null.
                        postData.add(new NamedStringPair("keyword", "" + keyword));
                        // pageIndex is posted as text with no range check, like the friend-list
                        // call.
                        postData.add(new NamedStringPair("pageIndex", "" + pageIndex));
                        postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));


                        HttpClient client = HttpClient.getInstance();
                        HttpRequestResult httpResult = client.request(
                                ApiConfig.apiUrl, postData,
                                false);
                        if (httpResult != null
                                && httpResult.isConnectionOk() == true) {
                            //连接正常时
                            AppLog.info("", "searchUserListAboutFontset responseCode:" +
                                    httpResult.responseCode);

                            if (TextUtils.isEmpty(httpResult.result)) {
                                AppLog.info("", "searchUserListAboutFontset response:" + "空");
                                if (fontSetListener != null) {
                                    // keyword and isRefresh come back unchanged with every
                                    // onSearchUserResult call. For example, a search for ab on
                                    // page 2 reports keyword ab with its reply, so each reply
                                    // carries the query it was made for.
                                    fontSetListener.onSearchUserResult(true, null, isRefresh, keyword);
                                }
                            }
                            else {
                                AppLog.info("", "searchUserListAboutFontset response:" + httpResult.result);

                                if (fontSetListener != null) {
                                    //解析json
                                    BookGroupUserList userList = null;
                                    Gson gson = null;
                                    try {
                                        gson = new Gson();
                                        // The body is parsed into BookGroupUserList; any parse
                                        // exception leaves userList null.
                                        userList = gson.fromJson(httpResult.result, BookGroupUserList.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (userList != null) {
                                        fontSetListener.onSearchUserResult(true, userList, isRefresh, keyword);
                                    } else {
                                        fontSetListener.onSearchUserResult(true, null, isRefresh, keyword);
                                    }
                                }
                            }

                        } else {
                            if (fontSetListener != null) {
                                // Even on failure, the keyword and isRefresh flag from this
                                // request are handed back to the listener.
                                fontSetListener.onSearchUserResult(false, null, isRefresh, keyword);
                            }
                        }


                    }
                });
    }
}
