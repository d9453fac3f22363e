/*
 * Fetches one user's page details as the logged-in viewer sees them. It posts both ids on a new
 * thread, parses a non-empty body into AccountSecondListInfo with Gson, and reports to the
 * listener on that same thread.
 */
package com.prinerex.function.persionalmain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinerex.bean.AccountSecondListInfo;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.old.UserSession;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

/** Loads a user's page details (name, portrait, sign, followed or not) as the logged-in user sees them. */
public class PersonalInfoRequester {
    private static PersonalInfoRequester instance;

    private PersonalInfoRequester() {
    }

    public static synchronized PersonalInfoRequester getInstance() {
        if (instance == null) instance = new PersonalInfoRequester();
        return instance;
    }

    /**
     * fromCache is never used to choose a source; it is only handed back to the listener so the
     * caller can tell the answers apart.
     */
    public void requestPersonalInfo(final int accountId, final boolean fromCache, final AccountDetailListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("act", "guserdetail"));
                params.add(new BasicNameValuePair("user_id", String.valueOf(UserSession.getInstance().getUserId())));
                params.add(new BasicNameValuePair("get_user_id", String.valueOf(accountId)));
                HttpRequestResult response = HttpClient.getInstence().sendRequest(
                        app.util.ServerUrls.at("http://server.example/MrWrite2/json/users/guserdetail.ashx"), params, false);
                AccountSecondListInfo info = null;
                // A null response, a failed connection, an empty body or a parse exception all
                // leave info null, so the listener gets success false.
                if (response != null && response.isConnectionOk() && !TextUtils.isEmpty(response.result)) {
                    try {
                        info = new Gson().fromJson(response.result, AccountSecondListInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs on the worker thread, so any view work in the listener has to be
                // posted to the UI thread.
                if (listener != null) listener.onDetailResult(info != null, info, fromCache);
            }
        }).start();
    }
}
