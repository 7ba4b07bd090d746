/*
 * Exercises the static NettyApi client against real loopback sockets. A listener records each
 * callback as a string in a thread-safe list, and Waits.until waits for conditions over that list.
 * One test round-trips a message through a raw byte echo server. One connects to a port that was
 * bound and then freed, and expects error 1. One checks that a second connect closes the first
 * channel and that a reset connection reports error 2. release after each test tears down the
 * shared client.
 */
package com.dalnotra.easyuse.netty;

import static org.junit.Assert.assertEquals;

import com.dalnotra.easyuse.Waits;
import com.dalnotra.easyuse.netty.client.NettyListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NettyApiTest {

    /**
     * Callbacks are added from threads other than the test thread while the test reads the list,
     * hence a copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final NettyListener listener = new NettyListener() {
        public void onConnected() {
            heard.add("connected");
        }

        public void onDisconnected() {
            heard.add("disconnected");
        }

        public void onError(int what, String desc) {
            heard.add("error " + what);
        }

        public void onMessage(String str) {
            heard.add("message " + str);
        }
    };

    @After
    public void release() {
        // NettyApi is static, so without release a connection or listener from one test could
        // carry into the next.
        NettyApi.release();
    }

    @Test
    public void connectsEchoesAndDisconnects() throws Exception {
        // Port 0 picks a free port; a backlog of 1 is enough since one client connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread echo = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    OutputStream out = socket.getOutputStream();
                    byte[] buffer = new byte[256];
                    // Echoes raw bytes until the client closes, so whatever framing the client
                    // adds on send comes back unchanged for its own decoder.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception ignored) {
                }
            });
            echo.start();
            NettyApi.addListener(listener);
            NettyApi.configure("127.0.0.1", server.getLocalPort());
            NettyApi.connect();
            Waits.until(() -> heard.contains("connected"));

            NettyApi.send("hello");
            Waits.until(() -> heard.contains("message hello"));

            NettyApi.disconnect();
            Waits.until(() -> heard.contains("disconnected"));
            // The disconnect makes the echo read return -1 and the thread end; join caps the wait
            // at five seconds.
            echo.join(5000);
        }
    }

    @Test
    public void nothingListeningGivesConnectError() throws Exception {
        int port;
        // Binds a free port and closes it at once, so the connect below finds nothing listening
        // there.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        NettyApi.addListener(listener);
        NettyApi.configure("127.0.0.1", port);
        NettyApi.connect();
        Waits.until(() -> !heard.isEmpty());
        // Exactly one callback is expected, error 1, with no connected or disconnected before it.
        assertEquals(List.of("error 1"), heard);
    }

    @Test
    public void reconnectClosesTheOldChannelAndAResetIsAnError() throws Exception {
        // Backlog 2 leaves room for both connects.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            NettyApi.addListener(listener);
            NettyApi.configure("127.0.0.1", server.getLocalPort());
            NettyApi.connect();
            try (Socket first = server.accept()) {
                Waits.until(() -> heard.contains("connected"));
                // Connecting again while connected; the server side of the first socket must then
                // read end-of-stream, which shows the old channel was closed.
                NettyApi.connect();
                Socket second = server.accept();
                // A timeout makes a first channel left open fail with an exception instead of
                // hanging the test.
                first.setSoTimeout(5000);
                assertEquals(-1, first.getInputStream().read());
                // Two connected callbacks, and no disconnected for the replaced channel.
                Waits.until(() -> heard.equals(List.of("connected", "connected")));
                // Linger 0 makes close send a TCP reset instead of a normal close, which the
                // client is expected to report as error 2.
                second.setSoLinger(true, 0);
                second.close();
                Waits.until(() -> heard.contains("error 2"));
            }
        }
    }
}
