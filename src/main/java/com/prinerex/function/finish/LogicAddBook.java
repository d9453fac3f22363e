/*
 * Uploads a new copybook on a background thread through a shared instance. It posts a multipart
 * form with the current user id, layout, brush settings, subject, description and the pic_files
 * attachment. The outcome is reported once through LogicAddBookInterface.uploadAddBook. The third
 * argument is true only when an exception was thrown, and false for connection failures or empty
 * replies.
 */
package com.prinerex.function.finish;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.bean.AddBookInfo;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.UploadUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LogicAddBook {
    private static final String TAG = "LogicAddBook";
    private static LogicAddBook instance;

    /**
     * Creates the instance on the first call; there is no locking.
     */
    public static LogicAddBook getInstance() {
        if (instance == null) {
            instance = new LogicAddBook();
        }
        return instance;
    }

    public void uploadBook(final int layout_type, final int brush_type, final float brush_width, final String brush_color, final int subject_id,
            final String font_description, final String pic_files, final LogicAddBookInterface listener) {
        Debug.i(TAG, "uploadBook");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Every value is sent as a string; brush_width uses String.valueOf on a float,
                    // giving text such as "2.5".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("act", "s_copybook");
                    params.put("user_id", String.valueOf(CurrentUserInfoContainer.getInstance().getCurrentUserId()));
                    params.put("layout_type", String.valueOf(layout_type));
                    params.put("brush_type", String.valueOf(brush_type));
                    params.put("brush_width", String.valueOf(brush_width));
                    params.put("brush_color", brush_color);
                    params.put("subject_id", String.valueOf(subject_id));
                    params.put("font_description", font_description);
                    // UploadUtil.post sends the map as form fields and attaches pic_files under
                    // the field name "pic_files".
                    HttpRequestResult result = UploadUtil.post(app.util.ServerUrls.at("http://copybook.example/MrWrite2/json/copybook/s_copybook.ashx"), params, "pic_files",
                            pic_files);
                    // A null result and a failed connection are both reported as (false, null,
                    // false), the same as an empty reply body.
                    if (result != null && result.isConnectionOk()) {
                        Debug.i(TAG, "uploadBook responseCode:" + result.responseCode);
                        Gson gson = new Gson();
                        if (TextUtils.isEmpty(result.result)) {
                            Debug.i(TAG, "uploadBook response:空");
                            if (listener != null) {
                                listener.uploadAddBook(false, null, false);
                            }
                        } else {
                            Debug.i(TAG, "uploadBook response:" + result.result);
                            if (listener != null) {
                                // A body that Gson cannot parse throws, and the catch reports it
                                // as (false, null, true).
                                listener.uploadAddBook(true, gson.fromJson(result.result, AddBookInfo.class), false);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.uploadAddBook(false, null, false);
                        }
                    }

                } catch (Exception e) {
                    // Any exception, including one from the listener itself, ends here and the
                    // listener is called with the exception flag set.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.uploadAddBook(false, null, true);
                    }
                }
            }
        }).start();
    }
}
