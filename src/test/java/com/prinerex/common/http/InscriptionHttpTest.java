/*
 * Calls the stele search through an InscriptionHttp proxy from HttpHelper, with query 兰亭 and page
 * 1, against a started BackendServer. The answer and the thread that delivered it are stored in
 * one-element arrays, because the anonymous callback can only capture effectively final locals.
 */
package com.prinerex.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.common.http.model.resp.ModelInscriptionSearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InscriptionHttpTest {

    /**
     * The app's stele search interface, made by HttpHelper, goes through the app's global
     * interceptor to the backend stand-in on the HTTP pool and hands the parsed answer to the main
     * thread.
     */
    @Test
    public void steleSearchAnswersOnTheMainThread() throws Exception {
        BackendServer.start();
        final ModelInscriptionSearchList[] answer = {null};
        final Thread[] thread = {null};
        HttpHelper.getInstance().create(InscriptionHttp.class).requestSearchInscriptionList("兰亭", 1)
                .enqueue(new HttpCallback<ModelInscriptionSearchList>() {
                    @Override public void onSuccess(ModelInscriptionSearchList response) {
                        answer[0] = response;
                        thread[0] = Thread.currentThread();
                    }

                    @Override public void onFailed(Throwable t) {
                        // Rethrows the failure as an AssertionError rather than leaving answer[0]
                        // null without a cause.
                        throw new AssertionError(t);
                    }
                });
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds in all, letting the HTTP pool
        // run in real time while the main looper is idled so a posted callback can run; it stops
        // as soon as an answer arrives.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[0]);
        assertTrue(answer[0].isResponseOk());
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        // A total of 1 and a first hit named 兰亭序 are the results the server is expected to give
        // for 兰亭.
        assertEquals(1, answer[0].data.totalNumber);
        assertEquals("兰亭序", answer[0].data.content.get(0).name);
    }
}
