package com.rentavik.lib.component.networkcomponent;

import android.util.Log;

/**
 * Turns an ad network's request outcome into a success or a fail call, which subclasses hand on
 * to their listener.
 *
 * @param <T> the type the ad network reports its outcome with
 */
public abstract class AbstractLifecycleAdaptor<T> {

    /** the tag of this adaptor's log lines **/
    private final String mLogTag;

    protected AbstractLifecycleAdaptor(final String logTag) {
        mLogTag = logTag;
    }

    protected abstract void invokeFailImpl(T params, Object ... extraParams);

    protected abstract void invokeSuccessImpl(T params, Object ... extraParams);

    /**
     * Logs first, then hands on, so the log line comes out even when the subclass's handler
     * throws.
     */
    protected void success(final T params, final Object ... extraParams) {
        Log.d(mLogTag, "success");
        invokeSuccessImpl(params, extraParams);
    }

    /**
     * Same order as success: the log line always comes before the subclass's call.
     */
    protected void fail(final T params, final Object ... extraParams) {
        Log.d(mLogTag, "fail");
        invokeFailImpl(params, extraParams);
    }
}
