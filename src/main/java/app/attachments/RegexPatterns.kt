package app.attachments

import java.util.regex.Pattern

abstract class RegexPatterns {
    /**
     * Except dpopErrorPattern, these patterns are unanchored, so find() locates them inside longer
     * text. Only emailPattern allows À-ž in the local part. The date and IPv4 patterns check digit
     * counts, not value ranges.
     */
    companion object {
        // accepts email addresses with at least 2 domain parts, eg:
        // - foo1@bar-baz.example
        val emailPattern: Pattern = Pattern.compile("([A-Za-zÀ-ž0-9._%+-]+@[A-Za-zÀ-ž0-9._-]+\\.[A-Za-z]{2,})")

        // accepts email addresses with at least 2 domain parts, eg:
        // - foo1@bar-baz.example
        val strictEmailPattern: Pattern = Pattern.compile("([A-Za-z0-9._%+-]+)@([A-Za-zÀ-ž0-9-]+\\.)+([A-Za-z]{2,})")

        // accepts any url starting with an optional protocol scheme (http, https) at any level of subdomains and an optional relative url
        val urlPattern: Pattern = Pattern.compile(
            "(((https?)://)*([\\w@:-]+(?:\\.[\\w:-]+)+)([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-]))",
        )

        // accepts ipv4 addresses without further validation, eg:
        // - 203.0.113.4
        private val ipv4Pattern: Pattern = Pattern.compile(
            "(?:[0-9]{1,3}\\.){3}[0-9]{1,3}",
        )

        // accepts date strings in the German date format (dd.MM.yyyy)
        val datePattern: Pattern = Pattern.compile(
            "[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}",
        )

        // DPoP specific error messages
        val dpopErrorPattern: Pattern = Pattern.compile(
            "^Invalid DPoP proof: The JWT iat claim is .* the current time by more than .* seconds.*$" +
                "|^Invalid DPoP proof: Expired JWT$"
        )

        // User not found error message
        val userNotFoundPattern: Pattern = Pattern.compile(".*user not found.*", Pattern.CASE_INSENSITIVE)
    }
}
