/*
 * Runs ServerConfig's server-list download against a local HTTP server that returns two entries,
 * the first pointing back at the server itself. The factory.server system property points the
 * download at this server. Each test clears that property and stops the server afterwards. fetch
 * waits for the callback, and the tests then check the cached offline list, base-URL selection by
 * index, and that a failed download leaves the cache alone.
 */
package com.zendeto.androidlelibrary.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private HttpServer server;
    private String host;
    /**
     * Volatile because the handler reads it on the server's thread while a test changes it between
     * fetches.
     */
    private volatile int status = 200;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/Controllers/mobilev2/serverList", exchange -> {
            byte[] body = ("[{\"id\":1,\"name\":\"Local factory\",\"url\":\"" + host + "\"},"
                    + "{\"id\":4,\"name\":\"Second\",\"url\":\"http://127.0.0.1:1/second\"}]").getBytes(StandardCharsets.UTF_8);
            // The response body is built on every request, so the status code is the only thing a
            // test can change.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("factory.server", host);
    }

    @After
    public void tearDown() {
        System.clearProperty("factory.server");
        server.stop(0);
    }

    private List<ServerInfoModel> fetch() throws InterruptedException {
        AtomicReference<List<ServerInfoModel>> result = new AtomicReference<>();
        AtomicReference<Boolean> called = new AtomicReference<>(false);
        ServerConfig.fetchServerList(context, list -> {
            result.set(list);
            called.set(true);
        });
        // Waits at most 100 × 50 ms, about 5 s, for the network thread. The main looper is idled
        // on each pass so that a callback posted there can run.
        for (int i = 0; i < 100 && !called.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, called.get());
        return result.get();
    }

    @Test
    public void fetchedListIsCachedAndSelectsBaseUrlByPrefixIndex() throws Exception {
        List<ServerInfoModel> list = fetch();
        assertEquals(2, list.size());
        assertEquals("Local factory", list.get(0).getName());

        List<ServerInfoModel> offline = ServerConfig.getOfflineList(context);
        // The cached list keeps the server's order, so the entry with id 4 is second.
        assertEquals(4, offline.get(1).getId().intValue());
        assertEquals("Second", ServerConfig.getServerNameList(offline)[1]);

        assertEquals(host, Config.getBaseURL(context, 1));
        // The stored url has no trailing slash; getBaseURL adds one.
        assertEquals("http://127.0.0.1:1/second/", Config.getBaseURL(context, 4));
        // An index without an entry falls back to the host that serves the list.
        assertEquals(host, Config.getBaseURL(context, 9));
    }

    @Test
    public void failedFetchGivesNullAndKeepsTheStoredList() throws Exception {
        assertNull(ServerConfig.getOfflineList(context));
        fetch();
        status = 500;
        // A 500 response hands the callback null but does not overwrite the list stored by the
        // first fetch.
        assertNull(fetch());
        assertNotNull(ServerConfig.getOfflineList(context));
        assertEquals(2, ServerConfig.getOfflineList(context).size());
    }
}
