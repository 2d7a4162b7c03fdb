/*
 * Adds three headers to every outgoing OkHttp request before passing it down the chain. The first
 * is a user agent built on each call, and the second is a new random UUID used as the request ID.
 * The third is a session header: it holds "cid:" plus the provider's device id when
 * isAccountDeleted() returns true, and an empty string otherwise. The three collaborators are
 * injected once and only read afterwards, so no state is carried from one request to the next.
 */
package app.auth;

import app.loadstate.AccountState;

import java.io.IOException;
import java.util.UUID;

import app.attachments.UserAgent;

import app.loadstate.DeviceIdProvider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor which adds device specific headers to all requests:
 *
 * - User agent
 * - Our request ID (random)
 * - Countly device ID (depending on the user's consent, otherwise empty)
 */
public final class DeviceHeaderInterceptor implements Interceptor {
    public final DeviceIdProvider countlyDeviceIdProvider;
    public final AccountState userConsentManager;
    public final UserAgent userAgentBuilder;

    /**
     * Each argument is null-checked through Intrinsics, so a missing collaborator fails at
     * construction rather than on the first request.
     */
    public DeviceHeaderInterceptor(UserAgent userAgentBuilder, DeviceIdProvider countlyDeviceIdProvider, AccountState userConsentManager) {
        Intrinsics.checkNotNullParameter(userAgentBuilder, "userAgentBuilder");
        Intrinsics.checkNotNullParameter(countlyDeviceIdProvider, "countlyDeviceIdProvider");
        Intrinsics.checkNotNullParameter(userConsentManager, "userConsentManager");
        this.userAgentBuilder = userAgentBuilder;
        this.countlyDeviceIdProvider = countlyDeviceIdProvider;
        this.userConsentManager = userConsentManager;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // header() replaces any earlier value with the same name, so values set upstream are
        // overwritten. The session header is always sent, even when its value is empty. A new UUID
        // is drawn on each call, so every pass through this interceptor carries a different
        // request ID.
        return chain.proceed(chain.request().newBuilder().header(AppEventInteractionRepository.USER_AGENT_KEY.headerName(), this.userAgentBuilder.buildUserAgent()).header(AppEventInteractionRepository.X_REQUEST_ID.headerName(), String.valueOf(UUID.randomUUID())).header(AppEventInteractionRepository.X_REQUEST_SESSION_ID.headerName(), this.userConsentManager.isAccountDeleted() ? "cid:" + this.countlyDeviceIdProvider.getDeviceId() : "").build());
    }
}
