// Stand-in for the unavailable com.mdroid base library: event posted on the greenrobot EventBus, with
// an int type and an optional payload. BaseActivity/BaseFragment hand it to doNotify.
package com.mdroid.lib.core.eventbus;

public class EventBusEvent {
    private final int mType;
    private final Object mExtra;

    public EventBusEvent(int type) {
        this(type, null);
    }

    public EventBusEvent(int type, Object extra) {
        mType = type;
        mExtra = extra;
    }

    public int getType() {
        return mType;
    }

    public Object getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        return "EventBusEvent{type=" + mType + ", extra=" + mExtra + "}";
    }

    public interface INotify {
        void onNotify(EventBusEvent event);
    }
}
