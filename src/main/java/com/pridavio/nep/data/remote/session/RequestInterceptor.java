package com.pridavio.nep.data.remote.session;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request with the current session token as "Authorization: Bearer <token>". The token
 * is read per request, so signing in or out needs no new client.
 */
public class RequestInterceptor implements Interceptor {

    private final RequestHeaders requestHeaders;

    public RequestInterceptor(RequestHeaders requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = requestHeaders.getSessionToken();
        if (token != null && !token.isEmpty()) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
