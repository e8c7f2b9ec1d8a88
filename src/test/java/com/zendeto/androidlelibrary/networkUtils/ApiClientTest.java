/*
 * Checks that ApiClient takes per-call timeouts from request headers. A local server delays every
 * /slow reply by 700 ms and records the READ_TIMEOUT header it receives. A call with a 200 ms read
 * timeout has to fail, one with 5000 ms succeeds, and the recorded header shows the timeout header
 * was removed before the request was sent.
 */
package com.zendeto.androidlelibrary.networkUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    interface SlowApi {
        @GET("slow")
        Call<ResponseBody> slow(@HeaderMap Map<String, String> headers);
    }

    private HttpServer server;
    /**
     * Volatile because it is written on a server executor thread and read on the test thread.
     */
    private volatile String seenTimeoutHeader;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/slow", exchange -> {
            seenTimeoutHeader = exchange.getRequestHeaders().getFirst(ApiClient.READ_TIMEOUT);
            try {
                Thread.sleep(700);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        // A thread pool keeps the sleeping handler of the timed-out call from holding up the
        // second request.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void timeoutHeadersSetTheTimeoutsOfTheirCallOnly() throws Exception {
        ApiClient apiClient = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        apiClient.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SlowApi api = apiClient.createService(SlowApi.class);

        try {
            // The middle value is the read timeout; 200 ms ends the 700 ms reply with an
            // InterruptedIOException.
            api.slow(apiClient.getTimeoutHeader(5000L, 200L, 5000L)).execute();
            fail("a 200 ms read timeout must end a 700 ms reply");
        } catch (InterruptedIOException expected) {
            // timed out
        }

        // The same client and service succeed with a longer timeout, which shows the 200 ms
        // timeout applied only to its own call.
        Response<ResponseBody> response = api.slow(apiClient.getTimeoutHeader(5000L, 5000L, 5000L)).execute();
        assertEquals("ok", response.body().string());
        // The timeout headers are taken off before the request is sent.
        assertNull(seenTimeoutHeader);
    }
}
