package com.ralnolor.zc.event;

/**
 * EventBus 订阅者: 按 EventBus 的 onEvent* 命名在各线程接收 EventMessage
 */
public interface EventSubscriber {
    void onEvent(EventMessage event);

    void onEventMainThread(EventMessage event);

    void onEventBackgroundThread(EventMessage event);

    void onEventAsync(EventMessage event);
}
