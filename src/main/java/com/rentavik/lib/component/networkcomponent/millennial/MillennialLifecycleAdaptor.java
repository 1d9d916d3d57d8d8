package com.rentavik.lib.component.networkcomponent.millennial;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

/**
 * The adaptor of MM's listener that converts calls to the given
 * {@link com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor}
 * 
 */
final class MillennialLifecycleAdaptor extends AbstractLifecycleAdaptor<MMAd>
                                       implements RequestListener {

    /** the listener to delegate calls to **/
    private final RequestListener mListener;

    /**
     * Constructs an adaptor delegating to the given listener
     * 
     * @param listener the listener to delegate calls to
     * @param logTag the logging tag to pass to the parent
     */
    MillennialLifecycleAdaptor(final RequestListener listener, final String logTag) {
        // The parent receives the caller's tag with this adaptor's name appended, so its log lines
        // show which adaptor they came from.
        super(logTag + " MillenialLifecycleAdaptor");
        mListener = listener;
    }

    @Override
    protected void invokeFailImpl(final MMAd params, final Object ... extraParams) {
        // The exception is optional: with no extra params, or an empty array, the listener is told
        // of the failure with a null exception.
        MMException exc = null;
        if (extraParams != null && extraParams.length > 0) {
            // Only the first extra param is read, and it must be an MMException, or the cast
            // throws ClassCastException.
            exc = (MMException)extraParams[0];
        }
        mListener.requestFailed(params, exc);
    }

    @Override
    protected void invokeSuccessImpl(final MMAd params, final Object ... extraParams) {
        mListener.requestCompleted(params);
    }

    @Override
    public void MMAdOverlayLaunched(final MMAd ad) {
        mListener.MMAdOverlayLaunched(ad);
    }

    @Override
    public void MMAdRequestIsCaching(final MMAd ad) {
        mListener.MMAdRequestIsCaching(ad);
    }

    /**
     * Completion is routed through the parent's success path instead of straight to the listener,
     * which reaches it through invokeSuccessImpl.
     */
    @Override
    public void requestCompleted(final MMAd ad) {
        success(ad);
    }

    /**
     * Failures go through the parent's fail path, which hands the exception on to invokeFailImpl
     * as the first extra param.
     */
    @Override
    public void requestFailed(final MMAd ad, final MMException exception) {
        fail(ad, exception);
    }

}
