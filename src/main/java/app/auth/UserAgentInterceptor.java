/*
 * Sets the User-Agent header of each request to the builder's current result, replacing any
 * earlier User-Agent value, then forwards the request.
 */
package app.auth;

import app.attachments.UserAgent;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor which adds the current user agent as a header to the http request.
 */
public final class UserAgentInterceptor implements Interceptor {
    public final UserAgent userAgentBuilder;

    public UserAgentInterceptor(UserAgent userAgentBuilder) {
        Intrinsics.checkNotNullParameter(userAgentBuilder, "userAgentBuilder");
        this.userAgentBuilder = userAgentBuilder;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // buildUserAgent() runs once per request, so any change in its result shows up on the next
        // call.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", this.userAgentBuilder.buildUserAgent()).build());
    }
}
