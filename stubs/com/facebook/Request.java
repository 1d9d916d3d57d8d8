/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a graph request. Only "me" is
 * known: the open session's user, with an id made from the address and the address as email.
 */
package com.facebook;

import android.os.Bundle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private final Session mSession;
    private final String mGraphPath;
    private final Callback mCallback;

    /**
     * Parameters and httpMethod are ignored here; the SDK sends them with the request.
     */
    public Request(Session session, String graphPath, Bundle parameters, String httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public static void executeBatchAndWait(List<Request> requests) {
        for (Request request : requests) {
            request.mCallback.onCompleted(request.execute());
        }
    }

    private Response execute() {
        if (!mSession.isOpened()) {
            return new Response(null, new FacebookException("The session is not open."));
        }
        if (!"me".equals(mGraphPath)) {
            return new Response(null, new FacebookException("Unknown graph path: " + mGraphPath));
        }
        try {
            String user = mSession.getUser();
            return new Response(new GraphUser(new JSONObject().put("id", Integer.toHexString(user.hashCode()))
                    .put("email", user)), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookException(e.getMessage()));
        }
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
