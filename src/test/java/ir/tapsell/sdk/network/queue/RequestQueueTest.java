/*
 * Robolectric tests of RequestQueue against a local HttpServer. Requests are enqueued, stored
 * through JsonFileStore in the app's "Requests" folder and sent by a worker whose workerRunning
 * flag the tests poll. The server logs each request it gets and answers by path. Two latches let a
 * test hold one request in flight and release it later. The tests check that the file gives a
 * request back and that the worker drops answered requests but keeps one that gets a 404.
 */
package ir.tapsell.sdk.network.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import ir.tapsell.sdk.serialization.JsonFileStore;
import ir.tapsell.sdk.network.remote.RemoteFunction;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private Context context;
    private HttpServer server;
    /**
     * Synchronized, because the server's handler threads add entries while the test thread reads
     * them.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /**
     * arrived opens once the server is holding a request. JUnit makes a new test object for each
     * test, so each test gets fresh latches.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The queue is process-wide; each test starts from a new one in its own app folder.
        for (String name : new String[]{"instance", "queueFile", "requests"}) {
            Field field = RequestQueue.class.getDeclaredField(name);
            field.setAccessible(true);
            // Setting each static field to null drops the queue and the request list left by an
            // earlier test.
            field.set(null, null);
        }
        // "/ok" answers 200, "/fail" 500; any other path waits for release and answers 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(exchange.getRequestMethod() + " " + path + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int status = path.equals("/ok") ? 200 : path.equals("/fail") ? 500 : 404;
            if (status == 404) {
                arrived.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Opening release frees any handler still held, so it does not stay blocked when the
        // server stops.
        release.countDown();
        server.stop(0);
    }

    private QueuedRequest request(String path) {
        QueuedRequest request = new QueuedRequest();
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        request.setMode(RemoteFunction.RequestMode.POST);
        request.setBody("hi");
        return request;
    }

    private File queueFile() {
        return new File(context.getDir("Requests", Context.MODE_PRIVATE), "QueuedRequests.sr");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails the test after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private List<String> fileUrls() {
        List<String> urls = new ArrayList<String>();
        try {
            // A missing or unreadable file gives an empty list, so waitFor keeps polling until the
            // worker has written it.
            for (QueuedRequest request : JsonFileStore.read(context, queueFile(), QueuedRequest[].class)) urls.add(request.getUrl());
        } catch (Exception e) {
        }
        return urls;
    }

    @Test
    public void enqueuedRequestIsWrittenAndReadBack() throws Exception {
        RequestQueue queue = RequestQueue.getInstance(context);
        QueuedRequest request = request("/held");
        queue.enqueue(context, request);
        // enqueue writes the file before it returns.
        assertTrue(queueFile().exists());

        queue.loadFromDisk(context);
        QueuedRequest back = RequestQueue.requests.get(0);
        // Entry 0 is an object read back from the file, not the one that was enqueued.
        assertNotSame(request, back);
        assertEquals(request.getUrl(), back.getUrl());
        assertEquals(RemoteFunction.RequestMode.POST, back.getMode());
        assertEquals("hi", back.getBody());
    }

    @Test
    public void workerDropsOn200And500AndMovesOtherToFront() throws Exception {
        final RequestQueue queue = RequestQueue.getInstance(context);
        waitFor(() -> !queue.workerRunning);

        // Each wait lets the worker finish before the next enqueue, so the server gets these
        // requests one at a time and in order.
        queue.enqueue(context, request("/ok"));
        waitFor(() -> !queue.workerRunning);
        queue.enqueue(context, request("/fail"));
        waitFor(() -> !queue.workerRunning);
        // Both the 200 and the 500 drop their request, and with the list empty the file is gone
        // too.
        assertTrue(RequestQueue.requests.isEmpty());
        assertTrue(!queueFile().exists());

        // While "/other" is being sent, "/later" joins behind it; the 404 moves "/other" to the
        // front, so "/later" is sent next.
        QueuedRequest other = request("/other");
        queue.enqueue(context, other);
        arrived.await();
        QueuedRequest later = request("/later");
        queue.enqueue(context, later);
        release.countDown();
        // Waits until the file lists /other before /later.
        waitFor(() -> fileUrls().equals(Arrays.asList(other.getUrl(), later.getUrl())));
        assertEquals(Arrays.asList(other, later), RequestQueue.requests);
        // The server got exactly these requests, in order, each carrying the body "hi" in quotes.
        assertEquals(Arrays.asList("POST /ok \"hi\"", "POST /fail \"hi\"", "POST /other \"hi\""), received);
    }
}
