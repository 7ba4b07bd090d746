/*
 * The client operations that NettyClientManager implements and NettyApi forwards to.
 */
package com.dalnotra.easyuse.netty.client;

/**
 * netty控制器
 */

public interface NettyController {

    void addListener(NettyListener listener);

    void removeListener(NettyListener listener);

    void send(final String str);

    void connect();

    void disconnect();

    void cancelAll();
}
