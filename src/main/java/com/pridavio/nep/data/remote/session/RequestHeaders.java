package com.pridavio.nep.data.remote.session;

/**
 * Values the RequestInterceptor puts on every call of the main Retrofit. One instance is shared by
 * the interceptor and the screens that sign in or restore a session, so a token set there is sent
 * from the next request on.
 */
public class RequestHeaders {
    /**
     * Written on the main thread, read on OkHttp's threads.
     */
    private volatile String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Null or empty sends requests without an Authorization header.
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
