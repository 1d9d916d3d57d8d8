/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a request's outcome.
 */
package com.facebook;

public class Response {
    private final GraphObject mGraphObject;
    private final FacebookException mError;

    Response(GraphObject graphObject, FacebookException error) {
        mGraphObject = graphObject;
        mError = error;
    }

    public GraphObject getGraphObject() {
        return mGraphObject;
    }

    /**
     * The SDK's Response gives a FacebookRequestError here instead.
     */
    public FacebookException getError() {
        return mError;
    }
}
