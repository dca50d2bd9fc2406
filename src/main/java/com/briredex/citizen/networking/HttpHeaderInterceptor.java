package com.briredex.citizen.networking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request, to the backend or to a full URL, tells the server which API version the app
 * speaks.
 */
public class HttpHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Api-Version", HTTPClient.API_VERSION)
                .build();
        return chain.proceed(request);
    }
}
