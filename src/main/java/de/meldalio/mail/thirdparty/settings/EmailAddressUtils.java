package de.meldalio.mail.thirdparty.settings;

import de.meldalio.mail.util.StringUtils;

import java.net.IDN;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class to handle email addresses
 */
public final class EmailAddressUtils
{
    public static final Pattern EMAIL_ADDRESS = Pattern.compile("^[^@]+@[^@]+\\.[^@]+$");
    public static final String T_ONLINE_DOMAIN = "t-online.de";

    /**
     * @param emailAddress an email address in utf-8 or punycode
     * @return the email address with its domain part converted to unicode, or the given value if it is not a valid email address
     */
    public static String fromPunycode(String emailAddress)
    {
        if(!isValidEmailAddress(emailAddress))
        {
            return emailAddress;
        }

        String[] localAndDomainPart = getLocalAndDomainPart(emailAddress);
        // The whole result is lowercased, because getLocalAndDomainPart lowercases the address.
        // Only the domain part is converted to unicode.
        localAndDomainPart[1] = IDN.toUnicode(localAndDomainPart[1]);

        return localAndDomainPart[0] + "@" + localAndDomainPart[1];
    }

    /**
     * @param emailAddress an valid email address
     * @return the lowercase domain part of the given email address
     */
    public static String getDomainPart(String emailAddress)
    {
        return getLocalAndDomainPart(emailAddress)[1];
    }

    /**
     * @param emailAddress a valid email address
     * @return an array of 2, where the first element is the local part of the email address and the second element is the domain part of the email address
     */
    public static String[] getLocalAndDomainPart(String emailAddress)
    {
        if(!isValidEmailAddress(emailAddress))
        {
            // Null, empty and malformed input all throw here instead of returning.
            throw new IllegalArgumentException(emailAddress+"is not a valid email address");
        }

        // Locale.ENGLISH keeps lowercasing independent of the device locale. The pattern allows
        // exactly one '@', so this split always yields two non-empty elements.
        return emailAddress.toLowerCase(Locale.ENGLISH).split("@", 2);
    }

    /**
     * @param emailAddress a valid email address
     * @return the lowercase local part of the given email address
     */
    public static String getLocalPart(String emailAddress)
    {
        return getLocalAndDomainPart(emailAddress)[0];
    }

    public static boolean isTelekomEmailAddress(String emailAddress)
    {
        // Only an exact domain match counts, so "mail.t-online.de" is not a Telekom address.
        // Invalid input throws.
        return getDomainPart(emailAddress).equals(T_ONLINE_DOMAIN);
    }

    public static boolean isValidEmailAddress(String emailAddress)
    {
        return StringUtils.isNotEmpty(emailAddress) && EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * @param emailAddress an email address in utf-8 or punycode
     * @return the email address with its domain part converted to punycode, or the given value if it is not a valid email address
     */
    public static String toPunycode(String emailAddress)
    {
        if(!isValidEmailAddress(emailAddress))
        {
            return emailAddress;
        }

        String[] localAndDomainPart = getLocalAndDomainPart(emailAddress);
        // IDN.toASCII throws IllegalArgumentException for a domain it cannot convert.
        localAndDomainPart[1] = IDN.toASCII(localAndDomainPart[1]);

        return localAndDomainPart[0] + "@" + localAndDomainPart[1];
    }
}
