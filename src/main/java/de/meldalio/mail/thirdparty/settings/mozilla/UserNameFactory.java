/*
 * Turns a provider's user name pattern into a concrete user name by replacing the three supported
 * variables with parts of an email address. It also decides whether a pattern can be handled at
 * all. MailServerConfig.Builder calls isSupported when it derives a status, and getUserName is
 * applied later to an address.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import android.text.TextUtils;

import de.meldalio.mail.thirdparty.settings.EmailAddressUtils;

import mail.telekom.de.util.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserNameFactory {
    public final static String TAG = UserNameFactory.class.getSimpleName();
    public static final String VAR_EMAIL_ADDRESS = "%EMAILADDRESS%";
    public static final String VAR_LOCAL_PART = "%EMAILLOCALPART%";
    public static final String VAR_DOMAIN_PART = "%EMAILDOMAIN%";
    public static final Set<String> SUPPORTED_VARIABLES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            VAR_EMAIL_ADDRESS, VAR_LOCAL_PART, VAR_DOMAIN_PART)));
    /**
     * Matches uppercase-only tokens such as %REALNAME%; tokens with lowercase letters or digits
     * are not seen and stay as literal text.
     */
    public static final Pattern VARIABLE_PATTERN = Pattern.compile("%[A-Z]+%");

    public final String pattern;

    public UserNameFactory(final String pattern) {
        // Null and empty both become an empty pattern, for which getUserName returns an empty
        // string.
        this.pattern = TextUtils.isEmpty(pattern) ? "" : pattern;
    }

    public static boolean isSupported(final String userNamePattern) {
        if (TextUtils.isEmpty(userNamePattern)) {
            return true;
        }
        final Matcher matcher = VARIABLE_PATTERN.matcher(userNamePattern);
        // One unknown token rejects the whole pattern: '%EMAILLOCALPART%' passes, while
        // '%EMAILLOCALPART%.%REALNAME%' logs a warning and returns false.
        while (matcher.find()) {
            final String varName = matcher.group(0);
            if (!SUPPORTED_VARIABLES.contains(varName)) {
                Logger.warn(TAG, String.format("Discovered unsupported variable in user name pattern [varName='%s']", varName));
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the user name from the pattern by substituting known variables.
     *
     * @param emailAddress The email address for which to create the user name.
     * @return The user name derived from the name pattern by substituting known variables.
     */
    public String getUserName(final String emailAddress) {
        // Uses element 0 as the local part and element 1 as the domain; if these are L and D, the
        // pattern '%EMAILLOCALPART%@%EMAILDOMAIN%' yields 'L@D'.
        final String[] localAndDomainPart = EmailAddressUtils.getLocalAndDomainPart(emailAddress);
        return pattern
                .replace(VAR_EMAIL_ADDRESS, emailAddress)
                .replace(VAR_LOCAL_PART, localAndDomainPart[0])
                .replace(VAR_DOMAIN_PART, localAndDomainPart[1]);
    }
}
