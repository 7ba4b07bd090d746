/*
 * Thin static wrapper over the default EventBus. Listeners register and unregister through it, and
 * each post reaches the onEvent method of every registered listener as an EventMessage.
 */
package com.dalnotra.easyuse.event;

import com.dalnotra.easyuse.base.mark.UnConfusion;

import de.greenrobot.event.EventBus;

/**
 * 事件Api
 */
public final class EventApi {

    private EventApi() {
    }

    /**
     * 注册事件
     */
    public static void registerListener(IBuiEvent listener) {
        // EventBus 2 in de.greenrobot.event finds subscriber methods by the onEvent name, which is
        // why IBuiEvent declares onEvent.
        EventBus.getDefault().register(listener);
    }

    /**
     * 注销事件
     */
    public static void unregisterListener(IBuiEvent listener) {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * 发送事件
     */
    public static void postEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 自定义发送事件
     */
    public static void postEventCode(int code) {
        // Posts a message that carries only the code, so receivers see data as null.
        EventBus.getDefault().post(new EventMessage(code,null));
    }

    /**
     * 事件监听接口
     */
    public interface IBuiEvent extends UnConfusion {
        void onEvent(EventMessage event);
    }


    public static class EventMessage {
        public int code;
        public Object data;

        public EventMessage(int code, Object data) {
            this.code = code;
            this.data = data;
        }

    }

}
