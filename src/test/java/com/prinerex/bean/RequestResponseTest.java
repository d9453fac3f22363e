/*
 * These tests start one backend server for the whole class and send each request as a form POST to
 * its mobile.php endpoint, with the action in the query string and the fields in the body. Each
 * answer is parsed with Gson into RequestResponse, which the assertions read. The tests share the
 * server's data, so a test that changes an account puts it back before it ends.
 */
package com.prinerex.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

/**
 * The server's answers, read as the app reads them (Gson into RequestResponse), tell success from
 * the error codes the screens act on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestResponseTest {
    /**
     * Root URL of the running server, set once before any test runs.
     */
    private static String base;

    @BeforeClass public static void startServer() throws Exception {
        base = BackendServer.start().url();
    }

    /**
     * Params are alternating name/value pairs. For example, ("set_id", "9901", "user_id", "104")
     * becomes "set_id=9901&user_id=104". Only the values are URL-encoded.
     */
    private static RequestResponse post(String action, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The action string is appended raw after '?', so "m=Account&a=updatepwd" travels in the
        // URL while the fields go in the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/mobile.php?" + action).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream through try-with-resources ends the body before the response code is
        // asked for.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws on an error status, so an HTTP failure fails the
        // test here rather than reaching Gson.
        HttpRequestResult result = new HttpRequestResult(connection.getResponseCode(), read(connection.getInputStream()));
        assertTrue(result.isConnectionOk());
        return new Gson().fromJson(result.result, RequestResponse.class);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test public void wrongOldPasswordIsAnErrorAnswer() throws Exception {
        RequestResponse response = post("m=Account&a=updatepwd", "login_name", "13800000001", "user_pwd_old", "wrong", "user_pwd", "new123");
        assertFalse(response.isSuccess());
        assertTrue(response.oldPwdError());
        assertFalse(response.operaDuplicate());

        // Setting the new password equal to the old one, abc123, leaves the account as it was for
        // other tests.
        RequestResponse changed = post("m=Account&a=updatepwd", "login_name", "13800000001", "user_pwd_old", "abc123", "user_pwd", "abc123");
        assertTrue(changed.isSuccess());
        assertFalse(changed.oldPwdError());
    }

    @Test public void secondReportIsADuplicate() throws Exception {
        RequestResponse first = post("m=FontSet&a=s_reportset", "set_id", "9901", "user_id", "104");
        assertTrue(first.isSuccess());
        RequestResponse second = post("m=FontSet&a=s_reportset", "set_id", "9901", "user_id", "104");
        assertFalse(second.isSuccess());
        assertTrue(second.operaDuplicate());
    }

    @Test public void unknownUserFails() throws Exception {
        RequestResponse response = post("m=Account&a=updatepwd", "login_name", "nobody", "user_pwd_old", "x", "user_pwd", "y");
        assertFalse(response.isSuccess());
        // An unknown login fails without being reported as a wrong old password.
        assertFalse(response.oldPwdError());
    }
}
