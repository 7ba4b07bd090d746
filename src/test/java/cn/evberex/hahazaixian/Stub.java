package cn.evberex.hahazaixian;

import cn.evberex.hahazaixian.stub.LaughServer;

import java.io.IOException;

/** Starts the stand-in server once for the test JVM and points the HTTP proxy at it. */
public final class Stub {

    private static LaughServer server;

    private Stub() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = LaughServer.start(0);
        }
        server.useAsProxy();
    }
}
