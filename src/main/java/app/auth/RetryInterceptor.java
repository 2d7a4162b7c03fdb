/*
 * Retries a request when connecting fails with ConnectException: up to three attempts in the loop,
 * then one last attempt whose failure reaches the caller. POST, PUT and PATCH rethrow on the first
 * failure. Other IOExceptions are not caught, and each attempt carries Connection: close.
 */
package app.auth;

import java.io.IOException;
import java.net.ConnectException;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.collections.CollectionsKt;

/**
 * Simple retry interceptor which queries the downstream layer for a given amount of times if a call timeout was encountered.
 */
public final class RetryInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request build = chain.request().newBuilder().header("Connection", "close").build();
        int i = 0;
        // The loop leaves only by returning, by throwing, or when i reaches 3.
        while (i >= 0 && i < 3) {
            i++;
            try {
                return chain.proceed(build);
            } catch (ConnectException e) {
                if (CollectionsKt.listOf(new String[]{"POST", "PUT", "PATCH"}).contains(build.method())) {
                    Logger.appLogger.log("Call failed due to timeout, will not retry as it's a " + build.method() + " request.");
                    throw e;
                }
                Logger.appLogger.log("Call failed due to timeout, will retry. Attempt " + i + ". Url " + build.url());
            }
        }
        if (i > 0) {
            Logger.appLogger.log("Retry count was higher than 0. " + i + " was");
        }
        // This is the fourth and last attempt, with no catch, so its ConnectException propagates.
        return chain.proceed(build);
    }
}
