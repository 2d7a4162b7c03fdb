package de.meldalio.mail.accountmanager.appauth

import android.content.Intent
import android.net.Uri

import app.loadstate.AccountConfig
import app.account2.AccountInfo
import app.auth2.AuthRequestFactory
import app.auth2.OidcConfig

import timber.log.Timber
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

import net.openid.appauth.AppAuthConfiguration
import te.f_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * This class is responsible for handling the app auth logic including retrieval of ID/access/refresh tokens
 * and refreshing tokens.
 */
class AppAuthService(
    private val authService: AuthorizationService,
    private val oidcConfiguration: OidcConfig,
    private val appAuthConfiguration: AppAuthConfiguration,
    private val emmaClientAuthenticationFactory: AuthRequestFactory
) {
    /**
     * Stays null until a discovery fetch succeeds, so every authState?. call before that does
     * nothing. Each successful fetch replaces it with a new AuthState, dropping any tokens
     * recorded earlier.
     */
    private var authState: AuthState? = null

    /**
     * Builds a refresh token request for the given refresh token.
     */
    suspend fun buildRefreshTokenRequest(refreshToken: String): TokenRequest {
        // Every call downloads discovery metadata again. A failed download throws AppAuthException
        // ("Metadata Download Error") before any request is built.
        return TokenRequest.Builder(
            fetchDiscoveryMetadata(),
            oidcConfiguration.clientId()
        )
            .setGrantType("refresh_token")
            .setRefreshToken(refreshToken)
            .setScope(oidcConfiguration.scopes())
            .setAdditionalParameters(
            mapOf(
                oidcConfiguration.claimsKey() to oidcConfiguration.buildIdTokenClaims().toString()
            )
        )
            .build()
    }

    /**
     * Builds a refresh token request for the given refresh token, using the user scope.
     */
    suspend fun buildRefreshTokenRequestForUser(refreshToken: String): TokenRequest {
        return TokenRequest.Builder(fetchDiscoveryMetadata(), oidcConfiguration.clientId())
            .setGrantType("refresh_token")
            .setRefreshToken(refreshToken)
            .setScope(oidcConfiguration.scopes())
            .setAdditionalParameters(mapOf(oidcConfiguration.claimsKey() to oidcConfiguration.buildIdTokenClaims().toString()))
            .build()
    }

    /**
     * Builds a refresh token request from the request and refresh token of a previous token response.
     */
    private fun createRefreshTokenRequest(response: TokenResponse): TokenRequest {
        val req = response.request
        // Configuration, client id and the other fields are reused from the earlier request. Only
        // the grant type, the refresh scope and the refresh token from the response change, and
        // the additional parameters are emptied.
        return TokenRequest.Builder(req.configuration, req.clientId)
            .setAuthorizationCode(req.authorizationCode)
            .setGrantType("refresh_token")
            .setRedirectUri(req.redirectUri)
            .setScope(oidcConfiguration.scopes())
            .setCodeVerifier(req.codeVerifier)
            .setRefreshToken(response.refreshToken)
            .setAdditionalParameters(LinkedHashMap<String, String>())
            .build()
    }

    /**
     * Releases the authorization service. Must be called when the service is no longer used.
     */
    fun dispose() {
        // After dispose, authService must not be used for further requests.
        Timber.d("AuthService dispose")
        authService.dispose()
    }

    // region discovery metadata

    /**
     * Fetch OIDC discovery metadata that is part of the OIDC protocol.
     * The fetched data can be used as a basis for further queries to determine authorization and token endpoints.
     */
    suspend fun fetchDiscoveryMetadata(): AuthorizationServiceConfiguration {
        // Each callback branch resumes the continuation exactly once, either with the document or
        // with an exception. A second resume would throw IllegalStateException.
        return suspendCoroutine { continuation ->
            AuthorizationServiceConfiguration.fetchFromUrl(oidcConfiguration.discoveryUri(),
                object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                    override fun onFetchConfigurationCompleted(
                        discoveryDoc: AuthorizationServiceConfiguration?,
                        ex: AuthorizationException?
                    ) {
                        if (discoveryDoc != null) {
                            Timber.tag("ContentValues").i("Metadata retrieved successfully")
                            Timber.tag("ContentValues").d(discoveryDoc.toJsonString())
                            // capture resultant discovery document
                            authState = AuthState(discoveryDoc)
                            continuation.resume(discoveryDoc)
                        } else {
                            continuation
                                .resumeWithException(
                                    AppAuthException
                                        .toException("Metadata Download Error", ex)
                                )
                         }
                    }
                },
                appAuthConfiguration.connectionBuilder
            )
        }
    }

    // endregion

    // region helpers

    /**
     * Extract audiences mentioned in the ID Token. In Case no audience is specified, we want an empty List instead of a null.
     */
    fun getAudiences(additionalClaims: Map<String, Any>): List<String> {
        val audiencesClaim = additionalClaims[oidcConfiguration.additionalEmailUrn()]
        val audiences: List<String>
        audiences = if (audiencesClaim == null) {
            emptyList()
        } else if (audiencesClaim is List<*>) {
            audiencesClaim.map { it.toString() }
        } else {
            // Any claim that is neither null, a List nor a String fails this cast with
            // ClassCastException, for example a number.
            val audience = audiencesClaim as String
            if (audience.isNotEmpty()) {
                listOf(audience)
            } else {
                emptyList()
            }
        }

        // We need to do an additional sanity check in order to verify that all audience values are not blank
        return audiences.filter {
            it.trim().isNotEmpty()
        }
    }

    /**
     * Extract userId from the ID Token, throwing if it cannot be resolved.
     */
    fun requireUserId(): String = resolveUserId(authState?.parsedIdToken?.additionalClaims) ?: throw AppAuthException.InvalidIdTokenException("Failed to parse ID Token")

    /**
     * Resolve the user ID from the ID token claims. Resolution goes over different steps and the first matching rule will win.
     */
    fun resolveUserId(idTokenClaimsMap: Map<String, Any>?): String? {
        // A null map makes every lookup null, so the result is null. The rules are checked in
        // order and the first match wins.
        val postfixMail = idTokenClaimsMap?.get(oidcConfiguration.mainEmailUrn())
        val localPart = idTokenClaimsMap?.get(oidcConfiguration.aliaUrn())
        val domainPart = idTokenClaimsMap?.get(oidcConfiguration.domtUrn())
        val attributeMail = idTokenClaimsMap?.get(oidcConfiguration.tlmbUrn())

        // If the claim for POSTFIX_MAIL is present, use it
        if (postfixMail != null) {
            return postfixMail.toString()
        }

        // Otherwise, if the local part is non-empty and the domain part is present, combine them
        if (localPart != null && domainPart != null && localPart.toString().isNotEmpty()) {
            return "$localPart@$domainPart"
        }

        // Otherwise, if the attribute mail and the domain part are present, combine them
        if (attributeMail != null && domainPart != null) {
            return "$attributeMail@$domainPart"
        }

        // If nothing matches, return null
        return null
    }
    // endregion

    // region authorization code request

    /**
     * Called when authorization has been completed successfully and we can get the authorization code.
     */
    @Throws(Exception::class)
    fun handleAuthorizationResponse(
        authorizationResponse: AuthorizationResponse?,
        ex: AuthorizationException?
    ): AuthorizationResponse {
        if (authorizationResponse != null) {
            Timber.tag("ContentValues").i("Authorization response received successfully")
            // Only whether a code is present is logged, not the code itself.
            Timber.tag("ContentValues").d("CODE present: ${authorizationResponse.authorizationCode != null}, STATE: ${authorizationResponse.state}")
            return authorizationResponse
        } else {
            // ex may be null here as well. The failure is always raised as an exception and never
            // returned.
            throw AppAuthException.toException("Authorization Request Error", ex)
        }
    }

    /**
     * Builds up the intent that will redirect to the authorization portal.
     */
    fun buildAuthorizationIntent(metadata: AuthorizationServiceConfiguration, loginHint: String?): Intent {
        // Uses the response type "code", so the result must go through exchangeAuthorizationCode
        // to obtain tokens.
        val authorizationRequest = f_2.b_2(metadata,
            oidcConfiguration.clientId(),
            "code",
            oidcConfiguration.redirectUri()
        )
            .m(oidcConfiguration.scopes())
            .i(oidcConfiguration.samCode())
            .d(oidcConfiguration.buildIdTokenClaims())
            .g(loginHint)
            .b(mapOf("x-show-cancel" to "false"))
            .a()
        Timber.w("Building authorization redirect intent with login hint: $loginHint")

        return authService.getAuthorizationRequestIntent(authorizationRequest)
    }

    /**
     * Returns the logout uri built from the discovery metadata.
     */
    suspend fun buildLogoutUri(accountConfig: AccountConfig): Uri {
        val discoveryMetadata = fetchDiscoveryMetadata()
        // Discovery metadata is fetched again here, which also resets authState.
        val endSessionRequest = EndSessionRequest.Builder(discoveryMetadata)
            .setPostLogoutRedirectUri(Uri.parse("examplemail://sso-weblogout?uc=${accountConfig.logoutParameter()}")).build()
        return endSessionRequest.toUri()
    }

    /**
     * Creates AccountInfo from idToken
     */
    fun getUserFromIdToken(tokenId: String?): AccountInfo? {
        // Claims are read from authState, never from tokenId, so this returns null before
        // discovery or before an ID token has been recorded. tokenId is only passed through to
        // AccountInfo.
        val idToken = authState?.parsedIdToken?.additionalClaims
        if (idToken == null) {
            return null
        } else {
            val claims = idToken
            val userId = resolveUserId(claims)
            val audiences = getAudiences(claims)
            val orgo = claims[oidcConfiguration.aliaUrn()]?.toString()
            // Only the exact string "1" counts as true. A numeric 1 or a boolean true yields
            // false.
            val isMultifactorGroup = claims[oidcConfiguration.f568Urn()] == "1"
            val isLocalAuth = claims[oidcConfiguration.f734Urn()] == "1"
            val company = claims[oidcConfiguration.q015Urn()]?.toString()
            val firstName = claims[oidcConfiguration.s136Urn()]?.toString()
            val lastName = claims[oidcConfiguration.f136Urn()]?.toString()
            val tenantId = claims[oidcConfiguration.tlmbUrn()]?.toString()
            val uid = claims[oidcConfiguration.domtUrn()]?.toString()
            val emailDomain = claims[oidcConfiguration.q016Urn()]?.toString()
            // These casts, and the Int cast for maxDevices below, throw ClassCastException when a
            // claim has another type. An absent claim gives null. groupsFlat keeps only the
            // configured group claim names whose value is the string "1".
            val isPersonalizationAllowed = claims[oidcConfiguration.advertisingLargeUrn()] as Boolean?
            val isMultiDeviceAllowed = claims[oidcConfiguration.advertisingMediumUrn()] as Boolean?
            val isOfflineAccess = claims[oidcConfiguration.advertisingSmallUrn()] as Boolean?
            val maxDevices = claims[oidcConfiguration.authTimeClaim()] as Int?
            val groupsFlat = oidcConfiguration.allowedClaimUrns().filter { claims[it] == "1" }.toSet()

            return AccountInfo(
                userId,
                tokenId,
                audiences,
                orgo,
                isMultifactorGroup,
                isLocalAuth,
                company,
                emailDomain,
                firstName,
                lastName,
                tenantId,
                uid,
                advertisingL = isPersonalizationAllowed,
                advertisingM = isMultiDeviceAllowed,
                advertisingS = isOfflineAccess,
                authTime = maxDevices,
                checkedFlags = groupsFlat
            )
        }
    }
    // region token response or refresh request

    /**
     * Exchanges the authorization code of the given response for tokens.
     */
    suspend fun exchangeAuthorizationCode(authorizationResponse: AuthorizationResponse): TokenResponse = suspendCoroutine { continuation ->
        val tokenExchangeRequest: TokenRequest
        // No additional parameters are sent with the code exchange.
        tokenExchangeRequest = authorizationResponse.createTokenExchangeRequest(LinkedHashMap<String, String>())

        authService.performTokenRequest(tokenExchangeRequest, emmaClientAuthenticationFactory.createClientAuthentication(),
            object : AuthorizationService.TokenResponseCallback {
                override fun onTokenRequestCompleted(
                    tokenResponse: TokenResponse?,
                    ex: AuthorizationException?
                ) {
                    // Updating authState before resuming means the caller's next requireUserId or
                    // getUserFromIdToken call already sees the new ID token.
                    authState?.update(tokenResponse, ex)
                    handleTokenResponse(continuation, tokenResponse, ex)
                }
            }
        )
    }

    /**
     * Performs the OAuth2 refresh token grant
     */
    suspend fun refreshTokens(tokenResponse: TokenResponse): TokenResponse = suspendCoroutine { continuation ->
        val tokenExchangeRequest: TokenRequest
        tokenExchangeRequest = createRefreshTokenRequest(tokenResponse)

        authService.performTokenRequest(tokenExchangeRequest, emmaClientAuthenticationFactory.createClientAuthentication(),
            object : AuthorizationService.TokenResponseCallback {
                override fun onTokenRequestCompleted(
                    tokenResponse: TokenResponse?,
                    ex: AuthorizationException?
                ) {
                    handleTokenResponse(continuation, tokenResponse, ex)
                }
            }
        )
    }

    /**
     * Performs a token request to refresh an expired access token.
     */
    internal suspend fun refreshAccessToken(refreshToken: String): TokenResponse {
        val tokenExchangeRequest: TokenRequest
        tokenExchangeRequest = buildRefreshTokenRequest(refreshToken)

        // The request is built before suspendCoroutine because building it calls the suspending
        // discovery fetch, which cannot run inside the plain callback block.
        return suspendCoroutine { continuation ->
            authService.performTokenRequest(tokenExchangeRequest, emmaClientAuthenticationFactory.createClientAuthentication(),
                object : AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(
                        tokenResponse: TokenResponse?,
                        ex: AuthorizationException?
                    ) {
                        authState?.update(tokenResponse, ex)
                        handleTokenResponse(continuation, tokenResponse, ex)
                    }
                })
        }
    }

    /**
     * Performs a token request to refresh an expired access token using the specified refresh token.
     */
    suspend fun refreshAccessTokenForUser(refreshToken: String): TokenResponse {
        // Same order as refreshAccessToken: build the request first, since that suspends on the
        // discovery fetch, then wait for the token callback.
        val tokenExchangeRequest = buildRefreshTokenRequestForUser(refreshToken)

        return suspendCoroutine { continuation ->
            authService.performTokenRequest(tokenExchangeRequest, emmaClientAuthenticationFactory.createClientAuthentication(),
                object : AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(
                        tokenResponse: TokenResponse?,
                        ex: AuthorizationException?
                    ) {
                        authState?.update(tokenResponse, ex)
                        handleTokenResponse(continuation, tokenResponse, ex)
                    }
                })
        }
    }

    /**
     * Resumes the continuation with the token response, or with an exception if no response was received.
     */
    private fun handleTokenResponse(
        continuation: Continuation<TokenResponse>,
        tokenResponse: TokenResponse?,
        ex: AuthorizationException?
    ) {
        // A null response resumes with an exception even when ex is null. The caller always gets
        // either a result or a thrown error.
        if (tokenResponse != null) {
            Timber.tag("ContentValues").i("Authorization code grant response received successfully")
            // Only the presence of each token is logged, never its value.
            Timber.tag("ContentValues").d("AT present: ${tokenResponse.accessToken != null}, RT present: ${tokenResponse.refreshToken != null}, IDT present: ${tokenResponse.idToken != null}")
            continuation.resume(tokenResponse)
        } else {
            continuation
                .resumeWithException(
                    AppAuthException
                        .toException("Authorization Response Error", ex)
                )
        }
    }
    // endregion
}
