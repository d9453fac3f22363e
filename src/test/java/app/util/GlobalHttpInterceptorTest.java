package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.common.http.InscriptionHttp;
import com.prinerex.common.http.model.resp.ModelInscriptionSearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalHttpInterceptorTest {

    /**
     * A request sealed with a key that the server no longer keeps is answered with result 400:
     * the interceptor drops the key, so that the next request fetches a new one, and the caller
     * hears of the failure in onFailed.
     */
    @Test
    public void expiredKeyIsDroppedAndReportedToTheCaller() throws Exception {
        BackendServer.start();
        Field key = AesUtil.class.getDeclaredField("key");
        key.setAccessible(true);
        key.set(null, "0123456789abcdef");
        final Throwable[] failure = {null};
        HttpHelper.getInstance().create(InscriptionHttp.class).requestSearchInscriptionList("兰亭", 1)
                .enqueue(new HttpCallback<ModelInscriptionSearchList>() {
                    @Override public void onSuccess(ModelInscriptionSearchList response) {
                        throw new AssertionError("an expired key is no answer");
                    }

                    @Override public void onFailed(Throwable t) {
                        failure[0] = t;
                    }
                });
        for (int i = 0; i < 100 && failure[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(failure[0]);
        assertEquals("url已过期", failure[0].getMessage());
        assertNull(key.get(null));
    }
}
