/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt). No login screen shows: the
 * session opens for the user that the system property facebook.user names (an email address),
 * and the login fails when it names none.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;
import java.util.UUID;

public class Session {
    /** The setting that names the signed-in user. */
    public static final String USER_SETTING = "facebook.user";

    private SessionState mState = SessionState.CREATED;
    private String mUser;
    private String mAccessToken;

    private Session() {
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    String getUser() {
        return mUser;
    }

    /**
     * Unlike the SDK, no login screen shows: the user comes from a system property, and the
     * callback runs before this method returns.
     */
    public void openForRead(OpenRequest request) {
        if (mState != SessionState.CREATED) {
            throw new UnsupportedOperationException("A session opens only once.");
        }
        mUser = System.getProperty(USER_SETTING);
        Exception exception = null;
        if (mUser != null && mUser.length() > 0) {
            mState = SessionState.OPENED;
            mAccessToken = UUID.randomUUID().toString();
        } else {
            mState = SessionState.CLOSED_LOGIN_FAILED;
            exception = new FacebookException("No user is signed in to Facebook.");
        }
        request.mCallback.call(this, mState, exception);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // This always gives false, unlike the SDK, which handles the login result here.
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session();
        }
    }

    public static class OpenRequest {
        private StatusCallback mCallback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }
}
