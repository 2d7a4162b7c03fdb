/*
 * Answers a Retrofit call locally while a deadline stored for its endpoint is still in the future,
 * and records a new deadline whenever the server replies with the too-many-requests code.
 * Endpoints are keyed by the Java method name from the request's Invocation tag, so two service
 * methods with the same name share one deadline. The deadline map belongs to this instance, is
 * shared by all its calls and is synchronized for concurrent requests. Requests without an
 * Invocation tag pass straight through.
 */
package app.auth;

import app.loadstate.HttpStatusCodes;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Invocation;

/**
 * Answers calls to an endpoint locally while that endpoint is rate limited, and remembers
 * the Retry-After time (5 seconds if missing) when a call gets rate limited.
 */
public final class RateLimitInterceptor implements Interceptor {
    /**
     * Maps an endpoint method name to the Instant until which it is blocked. This class only ever
     * puts entries, and an expired entry simply fails the isAfter test.
     */
    public Map endpointRateLimits = Collections.synchronizedMap(new LinkedHashMap());

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Object tag = chain.request().tag();
        // The untyped tag is tried first, and the typed tag lookup is the fallback when it is not
        // an Invocation.
        Invocation endpointTag = (Invocation) (tag instanceof Invocation ? tag : null);
        if (endpointTag == null) {
            endpointTag = (Invocation) chain.request().tag(Invocation.class);
        }
        if (endpointTag != null) {
            String name = endpointTag.method().getName();
            Instant instant = (Instant) this.endpointRateLimits.getOrDefault(name, null);
            // Calls go to the network when there is no entry or when the deadline has passed.
            if (instant != null && instant.isAfter(Instant.now())) {
                Logger.TagLogger tagged = Logger.appLogger.tagged("SPICA_RATE_LIMIT");
                Object obj = this.endpointRateLimits.get(name);
                String method = request.method();
                HttpUrl url = request.url();
                tagged.log("Endpoint was rate limited: " + name + ", until " + obj + " => " + method + " " + url);
                // Builds a synthetic response without touching the network. The Retry-After header
                // holds the remaining whole seconds, truncated by until(); for example, a deadline
                // 4.7 s away gives 4.
                return new Response.Builder().request(chain.request()).code(HttpStatusCodes.getTooManyRequestsCode()).protocol(Protocol.HTTP_2).message("Request was rate limited until " + this.endpointRateLimits.get(name)).body(ResponseBody.Companion.create("", null)).header("Retry-After", String.valueOf(Instant.now().until((Temporal) this.endpointRateLimits.get(name), ChronoUnit.SECONDS))).build();
            }
            Response proceed = chain.proceed(request);
            if (proceed.code() == HttpStatusCodes.getTooManyRequestsCode()) {
                Logger.TagLogger tagged2 = Logger.appLogger.tagged("SPICA_RATE_LIMIT");
                // This reads the deadline before the put below, so the log shows the previous
                // value, or null the first time an endpoint is limited.
                Object obj2 = this.endpointRateLimits.get(name);
                String method2 = request.method();
                HttpUrl url2 = request.url();
                tagged2.log("Endpoint is now rate limited: " + name + ", until " + obj2 + " => " + method2 + " " + url2);
                Map map = this.endpointRateLimits;
                Intrinsics.checkNotNull(name);
                Instant now = Instant.now();
                String str = proceed.headers().get("Retry-After");
                // The header is parsed only as a plain number of seconds. "30" blocks for 30 s,
                // while a missing, HTTP-date or non-numeric value falls back to 5 s. "-3" parses
                // and gives a deadline already past, which blocks nothing.
                Long parseLong = str != null ? StringsKt.toLongOrNull(str) : null;
                long longValue = parseLong != null ? parseLong.longValue() : 5L;
                Instant plusSeconds = now.plusSeconds(longValue);
                Intrinsics.checkNotNullExpressionValue(plusSeconds, "plusSeconds(...)");
                map.put(name, plusSeconds);
            }
            // The real rate-limited response is still returned to the caller.
            return proceed;
        }
        return chain.proceed(request);
    }
}
