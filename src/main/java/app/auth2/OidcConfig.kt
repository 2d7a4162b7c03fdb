/*
 * Returns the fixed values that the login code uses for OpenID Connect: claim and feature URNs,
 * client id, scopes, redirect and discovery URIs, and header and token-type names. Every method
 * except discoveryUri returns a constant. buildIdTokenClaims builds the JSON claims request from a
 * literal string.
 */
package app.auth2

import android.net.Uri
import org.json.JSONObject

class OidcConfig{

    fun advertisingSmallUrn(): String = "urn:telekom.com.feature:/feature/email/advertising_s"
    fun advertisingMediumUrn(): String = "urn:telekom.com.feature:/feature/email/advertising_m"
    fun advertisingLargeUrn(): String = "urn:telekom.com.feature:/feature/email/advertising_l"

    fun aliaUrn(): String = "urn:telekom.com:alia"

    fun domtUrn(): String = "urn:telekom.com:domt"

    fun f136Urn(): String = "urn:telekom.com:f136"

    fun s136Urn(): String = "urn:telekom.com:s136"

    fun mainEmailUrn(): String = "urn:telekom.com:mainEmail"
    fun additionalEmailUrn(): String = "urn:telekom.com:additionalEmail"

    /**
     * Each call builds a new list with the same twelve URNs.
     */
    fun allowedClaimUrns(): List<String> = listOf(
        "urn:telekom.com:f000",
        "urn:telekom.com:s000",
        "urn:telekom.com:f568",
        "urn:telekom.com:s568",
        "urn:telekom.com:f734",
        "urn:telekom.com:s734",
        "urn:telekom.com:f004",
        "urn:telekom.com:s004",
        "urn:telekom.com:f006",
        "urn:telekom.com:s006",
        "urn:telekom.com:f009",
        "urn:telekom.com:s009",
    )

    fun q015Urn(): String = "urn:telekom.com:q015"
    fun f568Urn() = "urn:telekom.com:f568"
    fun f734Urn(): String ="urn:telekom.com:f734"

    fun q016Urn(): String ="urn:telekom.com:q016"
    fun tlmbUrn(): String = "urn:telekom.com:tlmb"

    fun clientId(): String = "YOUR_CLIENT_ID"

    fun scopes(): String = "openid offline_access"

    fun claimsKey(): String = "claims"

    fun authTimeClaim(): String = "auth_time"

    fun jwtTokenType(): String = "spica_jwt"
    fun noSsoHeader(): String = "x-no-sso"

    fun redirectUri(): Uri = Uri.parse("examplemail.openid://loginsuccess")

    /**
     * The system property, when set, takes the place of the built-in discovery address.
     */
    fun discoveryUri(): Uri = Uri.parse(System.getProperty("meldalio.oidc.discovery.url", "https://accounts.login.example/.well-known/openid-configuration"))
    fun samCode(): String = "sam3"


    /**
     * Returns an object that asks for one claim marked required inside the id_token member.
     */
    fun buildIdTokenClaims(): JSONObject {
        val claimsJsonContent = ""
            .plus("\"urn:telekom.com:all\":{\"required\":true}")

        // The content is inserted inside the braces of the id_token object, giving
        // {"id_token":{"<urn>":{"required":true}}}.
        val claims = String.format("{\"id_token\":{%1\$s}}", claimsJsonContent)

        return JSONObject(claims)
    }

    companion object
}
