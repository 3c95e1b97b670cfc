package com.ralnolor.zc.event;

/**
 * EventBus 传递的事件: code 为 AppEvent 的 ordinal, data 为附带数据
 */
public class EventMessage {
    private Object mData;
    private int mCode;
    private String mTag;

    public EventMessage(Object data, int code) {
        this.mData = data;
        this.mCode = code;
    }

    public Object getData() {
        return mData;
    }

    public int getCode() {
        return mCode;
    }

    /** 事件标记(如 EventKeys.TUAN_DETAIL_ID_KEY); 按 code 发送的事件没有标记 */
    public String getTag() {
        return mTag;
    }
}
