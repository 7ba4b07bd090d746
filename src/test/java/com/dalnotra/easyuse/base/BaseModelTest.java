/*
 * Tests BaseModel's HTTP, cache and thread-pool helpers against a local HttpServer on a free port.
 * The server answers /obj and /list with JSON, /missing with a 404, and every other path with
 * plain text. A Result callback keeps the single outcome, and await idles the main looper until it
 * arrives. Failure codes are stored shifted by -1000, so one field can hold both kinds. The last
 * test nulls the static pools by reflection once it has shut them down.
 */
package com.dalnotra.easyuse.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnotra.easyuse.Waits;
import com.dalnotra.easyuse.base.mark.DataCallback;
import com.dalnotra.easyuse.base.mark.WrapEntity;
import com.dalnotra.easyuse.json.JsonUtilsTest.Item;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    static class Model extends BaseModel {
    }

    /** Records the one callback a request gives. */
    static class Result<T> implements DataCallback<T> {
        /**
         * Stays null until a callback fires; await polls on it.
         */
        Integer code;
        Object value;

        public void onSuccess(int code, T data) {
            this.code = code;
            value = data;
        }

        public void onFailure(int code, Object error) {
            // The -1000 shift keeps failures apart from successes: a 404 failure reads -596, while
            // a success keeps its own code, such as 0.
            this.code = -1000 + code;
            value = error;
        }

        Result<T> await() throws Exception {
            Waits.until(() -> code != null);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port read back after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/obj") ? "{\"name\":\"a\",\"count\":1}"
                    : path.equals("/list") ? "[{\"name\":\"a\"},{\"name\":\"b\"}]" : "not json";
            byte[] bytes = body.getBytes("UTF-8");
            // Only /missing gets a 404; its body is still the plain text, which requestSync is
            // expected to replace with "".
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestsParseTheServersJson() throws Exception {
        Model model = new Model();
        // requestSync returns the raw body for a 200 and an empty string for the 404.
        assertEquals("not json", model.requestSync(base + "/text"));
        assertEquals("", model.requestSync(base + "/missing"));

        Result<Item> object = new Result<>();
        model.requestObjectAsync(base + "/obj", Item.class, object);
        // A success reports code 0 with the parsed Item.
        assertEquals(Integer.valueOf(0), object.await().code);
        assertEquals("a", ((Item) object.value).name);

        Result<WrapEntity> list = new Result<>();
        model.requestListAsync(base + "/list", Item.class, list);
        assertEquals(Integer.valueOf(0), list.await().code);
        // A list request wraps the parsed items in a WrapEntity.
        assertEquals(2, ((WrapEntity) list.value).list.size());
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        Model model = new Model();
        Result<Item> badJson = new Result<>();
        model.requestObjectAsync(base + "/text", Item.class, badJson);
        // Unparseable text in an object request fails with code 1, stored as -999.
        assertEquals(Integer.valueOf(-1000 + 1), badJson.await().code);

        Result<WrapEntity> badList = new Result<>();
        model.requestListAsync(base + "/text", Item.class, badList);
        // The same text in a list request fails with the HTTP status 200 instead, stored as -800.
        assertEquals(Integer.valueOf(-1000 + 200), badList.await().code);

        Result<Item> missing = new Result<>();
        model.requestObjectAsync(base + "/missing", Item.class, missing);
        assertEquals(Integer.valueOf(-1000 + 404), missing.await().code);

        // With the server stopped the next request cannot connect, and that failure carries code
        // -1.
        server.stop(0);
        Result<Item> refused = new Result<>();
        model.requestObjectAsync(base + "/obj", Item.class, refused);
        assertEquals(Integer.valueOf(-1000 - 1), refused.await().code);
    }

    @Test
    public void cacheRoundTrips() throws Exception {
        Model model = new Model();
        File dir = folder.getRoot();
        // Loading a key that was never saved gives null.
        assertNull(model.loadCache(dir, "page"));
        // The second save under the same key replaces the first.
        model.saveCache(dir, "first", "page");
        model.saveCache(dir, "second", "page");
        assertEquals("second", model.loadCache(dir, "page"));
    }

    @Test
    public void poolsNameTheirThreadsAndCancelAllCancelsOnlyTrackedFutures() throws Exception {
        Model presenter = new Model();
        CountDownLatch release = new CountDownLatch(1);
        Runnable blocked = () -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        };
        // Passing true tracks the future so cancelAll can reach it; the one-argument submit leaves
        // it untracked.
        Future<?> tracked = presenter.submitCpu(blocked, true);
        Future<?> untracked = presenter.submitCpu(blocked);
        presenter.cancelAll();
        assertTrue(tracked.isCancelled());
        assertFalse(untracked.isCancelled());
        // Opening the latch lets the untracked task finish, and get confirms it ran to the end.
        release.countDown();
        untracked.get(5, TimeUnit.SECONDS);

        String[] threads = new String[2];
        presenter.submitIo(() -> threads[0] = Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        presenter.submitCpu(() -> threads[1] = Thread.currentThread().getName()
                + " " + Thread.currentThread().getPriority()).get(5, TimeUnit.SECONDS);
        assertTrue(threads[0].startsWith("ioWorkThread"));
        // Besides the name prefixes, CPU threads are checked to run at priority 3.
        assertTrue(threads[1].startsWith("cpuWorkThread") && threads[1].endsWith(" 3"));
    }

    @Test
    public void shutdownPoolsEndsPeriodicTasks() throws Exception {
        new Model().scheduleAtRate(() -> { }, 10);
        // Shutting the pools down must let the scheduled pool terminate even with a periodic task
        // still scheduled.
        BasePresenter.shutdownPools();
        try {
            assertTrue(BasePresenter.scheduledPool().awaitTermination(5, TimeUnit.SECONDS));
        } finally {
            for (String pool : new String[] {"cpuPool", "singlePool", "ioPool", "cachedPool", "scheduledPool"}) {
                // Clears each static pool field, inside finally so it happens even when the wait
                // fails.
                ReflectionHelpers.setStaticField(BasePresenter.class, pool, null);
            }
        }
    }
}
