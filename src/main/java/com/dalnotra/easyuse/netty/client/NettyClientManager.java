/*
 * Singleton TCP client on Netty that exchanges Strings with one server. configure must set host
 * and port before connect. connect, send and disconnect each run as a task on cachedPool(), so the
 * caller never blocks, and they share the volatile channel field. Results reach the listener set
 * on the main thread through postToMain: onConnected after a successful connect, onMessage for
 * each decoded inbound String, onDisconnected after disconnect, and onError with code 0 for a
 * failed send, 1 for a failed connect and 2 for a channel exception.
 */
package com.dalnotra.easyuse.netty.client;

import android.text.TextUtils;

import com.dalnotra.easyuse.base.BasePresenter;
import com.dalnotra.easyuse.util.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 功能说明：NettyClientManager 客户端
 */

public class NettyClientManager extends BasePresenter implements NettyController {

    private static final String TAG = "NettyClientManager";

    /**
     * A copy-on-write set, so adding a listener twice keeps one entry. Each callback loop iterates
     * over a snapshot, so listeners may add or remove themselves during a callback without a
     * ConcurrentModificationException.
     */
    private volatile Set<NettyListener> listeners;

    /**
     * Set only after a successful connect and cleared by disconnect. It is read and written from
     * pool tasks without a lock, so it is volatile.
     */
    private volatile SocketChannel channel;

    /**
     * One event loop group, made by the first connect and shared by every later one.
     */
    private NioEventLoopGroup group;

    /**
     * Read when connectServer builds the address. A null host or a port outside 0 to 65535 makes
     * InetSocketAddress throw, and connect reports that as error 1.
     */
    private String host;
    private int port;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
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
    public static NettyClientManager getInstance() {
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
        this.host = host;
        this.port = port;
    }

    @Override
    public void addListener(NettyListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(NettyListener listener) {
        // Removing a listener that was never added does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void send(final String message) {
        LogUtils.e(TAG, "NettyManager#sendStr:--->" + message);
        // Runs off the caller's thread. An empty message, a null channel or an inactive channel
        // drops the message with no callback.
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message) && channel != null && channel.isActive()) {
                    try {
                        channel.writeAndFlush(message);
                    } catch (Exception e) {
                        LogUtils.e(TAG,e.getMessage());
                        // Error code 0 means a send failed.
                        notifyError(0, "can't send msg to server1" + message);
                    }
                }
            }
        });

    }

    @Override
    public void connect() {
        LogUtils.e(TAG, "NettyManager#connect");
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    connectServer();
                } catch (Exception e) {
                    LogUtils.e(TAG, "exception:" + e.getMessage());
                    notifyError(1, "can't connect server2" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void disconnect() {
        LogUtils.e(TAG, "NettyManager#disconnect");
        // onDisconnected is posted even when there was no open channel to close.
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // channel is cleared only when it was non-null and the channel was open.
                if (channel != null && channel.isOpen()) {
                    channel.close();
                    channel = null;
                }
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
        // Only the listeners are cleared, and the channel and event loop group are left as they
        // are, so later events go to no one until listeners are added again.
        listeners.clear();
        LogUtils.e(TAG, "NettyManager#release");
    }

    /**
     * 建立连接，成功后在主线程通知监听者
     */
    private void connectServer() throws Exception {
        // A new Bootstrap is built on every connect, and only the group is reused.
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        if (group == null) {
            group = new NioEventLoopGroup();
        }
        // A reconnect closes the channel it replaces.
        if (channel != null) {
            // close is asynchronous and is not waited for here; the field keeps the old channel
            // until a successful connect replaces it.
            channel.close();
        }
        bootstrap.group(group);
        bootstrap.remoteAddress(new InetSocketAddress(host, port));
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                try {
                    // Fires idle events after 20 seconds without a read or 10 seconds without a
                    // write, and the 0 turns the all-idle check off.
                    ch.pipeline().addLast(new IdleStateHandler(20, 10, 0));
                    // The encoder turns outbound Strings into bytes and the decoder turns each
                    // inbound buffer into a String. There is no frame decoder ahead of it, so
                    // message boundaries follow the socket reads.
                    ch.pipeline().addLast(new StringEncoder());
                    ch.pipeline().addLast(new StringDecoder());
                    ch.pipeline().addLast(new ClientHandler());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // sync blocks this pool thread until the attempt ends and rethrows its failure cause,
        // which the catch in connect turns into error 1.
        ChannelFuture future = bootstrap.connect().sync();
        // When future.isSuccess() is false, nothing is reported: neither onConnected nor onError.
        if (future.isSuccess()) {
            channel = (SocketChannel) future.channel();
            LogUtils.e(TAG, "connect server success!");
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
     * One instance is added per channel in initChannel, and as an inner class it can reach the
     * manager's listeners and postToMain.
     */
    private class ClientHandler extends SimpleChannelInboundHandler<Object> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            // The cast holds because StringDecoder sits ahead of this handler in the pipeline.
            onMessage(ctx, (String) msg);
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            LogUtils.e(TAG, "client is available!");
        }

        /**
         * Called on the Netty event loop thread, so the message is handed to the main thread
         * before listeners see it.
         */
        protected void onMessage(ChannelHandlerContext ctx, final String message) {
            LogUtils.e(TAG, "client received data:--->" + message);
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
        public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
            LogUtils.e(TAG, "#channelUnregistered.");
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // The channel is closed and listeners hear error code 2 on the main thread.
            LogUtils.e(TAG, "#exceptionCaught.->" + cause.getMessage());
            ctx.close();
            notifyError(2, "channel exception" + cause.getMessage());
        }
    }

    /**
     * Tells every listener of the error on the main thread.
     */
    private void notifyError(final int what, final String desc) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (NettyListener listener : listeners) {
                    listener.onError(what, desc);
                }
            }
        });
    }

}
