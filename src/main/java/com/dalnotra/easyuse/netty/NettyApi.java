/*
 * Static front for the single NettyClientManager, with each method forwarding to it. Callers
 * configure host and port before connect and add listeners to hear results. release drops all
 * listeners but leaves the connection itself as it is.
 */
package com.dalnotra.easyuse.netty;

import com.dalnotra.easyuse.netty.client.NettyClientManager;
import com.dalnotra.easyuse.netty.client.NettyListener;

/**
 * NettyApi
 */
public final class NettyApi {

    private NettyApi() {
    }

    public static void configure(String host, int port) {
        NettyClientManager.getInstance().configure(host, port);
    }

    public static void addListener(NettyListener nettyListener) {
        NettyClientManager.getInstance().addListener(nettyListener);
    }

    public static void removeListener(NettyListener nettyListener) {
        NettyClientManager.getInstance().removeListener(nettyListener);
    }

    public static void send(String str) {
        NettyClientManager.getInstance().send(str);
    }

    public static void connect() {
        NettyClientManager.getInstance().connect();
    }

    public static void disconnect() {
        NettyClientManager.getInstance().disconnect();
    }

    public static void release() {
        NettyClientManager.getInstance().cancelAll();
    }

}
