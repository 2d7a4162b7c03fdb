/*
 * Builds the client authentication for AppAuth token requests. The factory gathers a user-agent
 * string, a session id taken from account state and the device id, and the DPoP proof generator,
 * and passes them to the nested DpopClientAuthentication. That object adds request-id, session-id
 * and requested-with headers to each request, adds a DPoP proof header while the feature flag is
 * on, and sends the client id as a request parameter.
 */
package app.auth2;

import app.config.FeatureFlags;
import app.attachments.UserAgent;
import app.dpop.DpopProofGenerator;
import app.loadstate.AccountState;
import app.loadstate.DeviceIdProvider;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import kotlin.TuplesKt;

import net.openid.appauth.ClientAuthentication;

import kotlin.collections.MapsKt;

public final class AuthRequestFactory {
    public final DeviceIdProvider deviceIdProvider;
    public final DpopProofGenerator dpop;

    public AuthRequestFactory(UserAgent userAgentBuilder, DeviceIdProvider countlyDeviceIdProvider, AccountState userConsentManager, DpopProofGenerator dpop) {
        this.userAgentBuilder = userAgentBuilder;
        this.deviceIdProvider = countlyDeviceIdProvider;
        this.userConsentManager = userConsentManager;
        this.dpop = dpop;
    }

    public final UserAgent userAgentBuilder;
    public final AccountState userConsentManager;

    public final ClientAuthentication createClientAuthentication() {
        // Every call creates a new random request id and rebuilds the user-agent. The session id
        // is "cid:" plus the device id only when isAccountDeleted() is true (device id d1 gives
        // "cid:d1"); otherwise it is empty.
        return new DpopClientAuthentication(String.valueOf(UUID.randomUUID()), userConsentManager.isAccountDeleted() ? "cid:" + deviceIdProvider.getDeviceId() : "", userAgentBuilder.buildUserAgent(), dpop);
    }

    public static final class DpopClientAuthentication implements ClientAuthentication {
        public final String requestId;
        public final String sessionId;
        public final String userAgent;
        public final DpopProofGenerator dpop;

        public DpopClientAuthentication(String requestId, String sessionId, String userAgent, DpopProofGenerator dpop) {
            this.requestId = requestId;
            this.sessionId = sessionId;
            this.userAgent = userAgent;
            this.dpop = dpop;
        }

        @Override
        public Map getRequestHeaders(String clientId) {
            Map headers = MapsKt.mutableMapOf(
                    TuplesKt.to("X-Request-Id", this.requestId),
                    TuplesKt.to("X-Request-Session-Id", this.sessionId),
                    TuplesKt.to("X-Requested-With", this.userAgent)
            );
            // The flag is read on every call, and each enabled call generates a fresh proof. The
            // put needs the map from MapsKt.mutableMapOf to be mutable.
            if (FeatureFlags.dpopEnabled) {
                // The proof is bound to the token URL read from a system property at call time,
                // with a fixed default when the property is unset.
                headers.put("DPoP", this.dpop.generateProof(System.getProperty("meldalio.oidc.token.url", "https://auth.example/oauth2/tokens")));
            }
            return headers;
        }

        @Override
        public Map getRequestParameters(String clientId) {
            // singletonMap returns an immutable one-entry map.
            return Collections.singletonMap("client_id", clientId);
        }
    }
}
