package com.dalnotra.easyuse.netty.client;

/**
 * Netty 连接回调。
 *
 *
 */
public interface NettyListener {

    /**
     * channel连接上。
     */
    void onConnected();

    /**
     * Channel断开连接。
     */
    void onDisconnected();

    /**
     * Channel通信出错。
     *
     * @param what 错误类型。
     * @param desc 错误描述。
     */
    void onError(int what, String desc);

    /**
     * 接收到消息。
     *
     * @param str 收到的消息。
     */
    void onMessage(final String str);

}
