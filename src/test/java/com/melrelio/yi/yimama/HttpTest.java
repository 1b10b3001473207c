/*
 * Posts to a path the local backend does not serve, then checks that OkHttpUtils still calls the
 * listener. The call must run on the main looper's thread, with the posted path and result code
 * -1.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request that fails still reaches its listener, on the main thread, under the path it was posted to. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private BaseResponse reply;
    /**
     * Captured in the listener so the test thread can compare it with the main looper's thread.
     */
    private Thread thread;

    @Test
    public void failureReachesTheListenerOnTheMainThread() throws Exception {
        // Only the backend's startup matters here; the returned handle is not needed.
        TestSupport.backend();
        OkHttpUtils.getInstance().post("api/no such path", new BaseRequest(), BaseResponse.class, r -> {
            thread = Thread.currentThread();
            reply = r;
        });
        assertTrue(TestSupport.waitFor(() -> reply != null));
        assertSame(Looper.getMainLooper().getThread(), thread);
        assertEquals("api/no such path", reply.getUrl());
        assertEquals("-1", reply.getResultCode());
    }
}
