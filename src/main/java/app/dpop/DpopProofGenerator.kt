/*
 * Builds a signed DPoP proof JWT for a target URL from the key pair that DpopKeyManager loads or
 * creates. generateProof wraps buildProofJwt and reports any exception to Analytics and the DPOP
 * logger. On failure it returns an empty string instead of throwing. The header carries the public
 * key as a JWK plus a short kid, and the claims fix the method to POST.
 */
package app.dpop

import app.attachments.Analytics
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.Jwks
import logging.Logger
import java.security.interfaces.RSAPublicKey
import java.time.Instant
import java.util.Base64
import java.util.Date
import java.util.UUID

class DpopProofGenerator(
    private val jwtKeyManager: DpopKeyManager,
    private val logManager: Analytics,
) {
    fun generateProof(targetUrl: String): String {
        try {
            return buildProofJwt(targetUrl)
        } catch (exception: Exception) {
            logManager.logHandledException(exception, null)
            Logger.withTag("DPOP").error(exception)
        }
        return ""
    }

    fun buildProofJwt(targetUrl: String): String {
        val keyPair = jwtKeyManager.loadOrCreateKeyPair()
        val publicKey = keyPair.public
        val privateKey = keyPair.private
        val encodedBytes = Base64.getUrlEncoder().withoutPadding().encodeToString(publicKey.encoded)
        // kid is the first 32 characters of the unpadded URL-safe Base64 of the public key's
        // encoding.
        val kid = encodedBytes.take(32)
        val jwk = Jwks.builder().key(publicKey as RSAPublicKey).build()

        // The token expires 3,600,000 ms (one hour) after it is built.
        val jwt = Jwts.builder()
            .issuedAt(Date())
            .expiration(Date(System.currentTimeMillis() + 3600000))
            .header().add("typ", "dpop+jwt").and()
            .header().add("alg", "RS256").and()
            .header().add("kid", kid).and()
            .header().add("jwk", jwk.toMap()).and()
            // Claims
            .claim("htm", "POST")
            .claim("htu", targetUrl)
            .claim("iat", Instant.now().epochSecond)
            .claim("jti", UUID.randomUUID().toString())
            .signWith(privateKey)
            .compact()

        Logger.withTag("DPOP").info("Generated JWT")

        return jwt
    }
}
