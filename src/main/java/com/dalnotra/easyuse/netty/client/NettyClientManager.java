package com.dalnotra.easyuse.netty.client;

import android.text.TextUtils;

import com.dalnotra.easyuse.base.BasePresenter;
import com.dalnotra.easyuse.util.LogUtils;

import io.netty.channel.a.e;
import io.netty.channel.bn;
import io.netty.channel.l;
import io.netty.channel.n;
import io.netty.channel.p;
import io.netty.channel.socket.k;
import io.netty.channel.t;
import io.netty.channel.v;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 功能说明：NettyClientManager 客户端
 */

public class NettyClientManager extends BasePresenter implements NettyController {

    private static final String TAG2 = "NettyClientManager";

    /**
     * Copy-on-write set: loops walk a snapshot, so a listener may add or remove itself inside a
     * callback. Duplicates are ignored.
     */
    private volatile Set<NettyListener> listeners;

    /**
     * Set only after a successful connect and cleared by disconnect. It is read and written from
     * pool tasks without a lock.
     */
    private k channel;

    private String host;
    private int port;
    private static volatile NettyClientManager instance = null;

    private NettyClientManager() {
        channel = null;
        listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * NettyClientManager 单例
     *
     * @return NettyClientManager
     */
    public static NettyClientManager ensureScheduledPool() {
        // Double-checked locking over the volatile instance field.
        if (instance == null) {
            synchronized (NettyClientManager.class) {
                if (instance == null) {
                    instance = new NettyClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置服务器地址
     *
     * @param host ip
     * @param port 端口
     */
    public void configure(String host, int port) {
        // Values are not checked here. For example, port 70000 makes InetSocketAddress throw
        // during connect, which is reported as onError(1, ...).
        this.host = host;
        this.port = port;
    }

    @Override
    public void addListener(NettyListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(NettyListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void send(final String message) {
        LogUtils.e(TAG2, "NettyManager#sendStr:--->" + message);
        // Runs off the caller's thread. An empty message, a null channel or a false channel.d()
        // drops the message with no callback.
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message) && channel != null && channel.d()) {
                    try {
                        channel.b(message);
                    } catch (Exception e) {
                        LogUtils.e(TAG2,e.getMessage());
                        // Error code 0 means a send failed. It is reported on the pool thread.
                        for (NettyListener listener : listeners) {
                            listener.onError(0, "can't send msg to server1" + message);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void connect() {
        LogUtils.e(TAG2, "NettyManager#connect");
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception while connecting, including a bad address, reaches listeners
                    // as error code 1 on the main thread.
                    ensureCachedPool();
                } catch (final Exception e) {
                    LogUtils.e(TAG2, "exception:" + e.getMessage());
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            for (NettyListener listener : listeners) {
                                listener.onError(1, "can't connect server2" + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void disconnect() {
        LogUtils.e(TAG2, "NettyManager#disconnect");
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // channel is cleared only when it was non-null and channel.T() held.
                if (channel != null && channel.T()) {
                    channel.ae();
                    channel = null;
                }
                // Listeners hear onDisconnected even when no channel was open.
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        for (NettyListener listener : listeners) {
                            listener.onDisconnected();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancelAll() {
        // The channel is left as it is, so anything it still receives reaches no listener.
        listeners.clear();
        LogUtils.e(TAG2, "NettyManager#release");
    }

    /**
     * 建立连接，成功后在主线程通知监听者
     */
    private void ensureCachedPool() throws Exception {
        io.netty.a.c bootstrap = new io.netty.a.c();
        bootstrap.a(io.netty.channel.socket.a.d.class);
        bootstrap.a(v.n, true);
        bootstrap.a(new e());
        bootstrap.c(new InetSocketAddress(host, port));
        bootstrap.a(new t<k>() {
            @Override
            protected void a(k ch) {
                try {
                    ch.h().b(new n[]{new io.netty.handler.timeout.b(20, 10, 0)});
                    ch.h().b(new n[]{new io.netty.handler.codec.g.d()});
                    ch.h().b(new n[]{new io.netty.handler.codec.g.c()});
                    // ClientHandler casts every message to String, so the handlers before it must
                    // deliver Strings.
                    ch.h().b(new n[]{new ClientHandler()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        l future = bootstrap.o().f();
        // When future.o() is false, nothing is reported: neither onConnected nor onError.
        if (future.o()) {
            // channel is assigned before listeners are notified, so a send made from onConnected
            // finds it.
            channel = (k) future.e();
            LogUtils.e(TAG2, "connect server success!");
            postToMain(new Runnable() {
                @Override
                public void run() {

                    for (NettyListener listener : listeners) {
                        listener.onConnected();
                    }
                }
            });

        }
    }

    /**
     * Inner class so it can reach the manager's listeners and postToMain.
     */
    private class ClientHandler extends bn {

        @Override
        protected void a_(p ctx, Object msg) throws Exception {
            // A message that is not a String throws ClassCastException here.
            onMessage(ctx, (String) msg);
        }

        @Override
        public void a(p ctx) throws Exception {
            LogUtils.e(TAG2, "client is available!");
        }

        protected void onMessage(p ctx, final String message) {
            LogUtils.e(TAG2, "client received data:--->" + message);
            //回到主线程
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (NettyListener listener : listeners) {
                        listener.onMessage(message);
                    }
                }
            });
        }

        @Override
        public void b(p ctx) throws Exception {
            LogUtils.e(TAG2, "#channelUnregistered.");
        }

        @Override
        public void a(p ctx, Throwable cause) throws Exception {
            // Exceptions are only logged, and listeners get no onError from this path.
            LogUtils.e(TAG2, "#exceptionCaught.->" + cause.getMessage());
        }
    }

}
