package de.meldalio.mail.thirdparty.impl.spica;

import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.util.StringUtils;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * Defines a mapping of email priority headers to an internal message priority. Priorities are read from Importance,
 * X-MSMail-Priority, X-Priority or Priority, in this order. The class does not only support getting priorities mapped to our
 * internal data model but also sets corresponding headers for added emails.
 */
public final class MessagePriorityMapper
{
    /** message priority header reference for mapping */
    public static final String IMPORTANCE = "Importance";

    /** message priority header reference for mapping */
    public static final String PRIORITY = "Priority";

    /** message priority header reference for mapping */
    public static final String X_MSMAIL_PRIORITY = "X-MSMail-Priority";

    /** message priority header reference for mapping */
    public static final String X_PRIORITY = "X-Priority";

    /** anchor to map priority values to high/normal/low values */
    public static final PriorityScale SCALE_HIGH_TO_LOW = new HighToLowScale();

    /** anchor to map priority values to numeric X-Priority values */
    public static final PriorityScale SCALE_ONE_TO_FIVE = new OneToFiveScale();

    /** anchor to map priority values to urgent/non-urgent Priority values */
    public static final PriorityScale SCALE_URGENT_TO_NON_URGENT = new UrgentToNonUrgentScale();

    /**
     * Translates the given internal priority to a suitable mapping scalar and assigns it to the given header key.
     * 
     * @param mimeMessage
     *            the message to set the header to
     * @param headerKey
     *            the key/id of the header to set
     * @param scale
     *            the mapping from internal priority to header value
     * @param priority
     *            the priority to set
     */
    public static void setHeader(MimeMessage mimeMessage, String headerKey, PriorityScale scale, Priority priority) throws MessagingException
    {
        // toValue returns null for a null priority and for any constant its switch does not list,
        // and that null is what reaches setHeader.
        mimeMessage.setHeader(headerKey, scale.toValue(priority));
    }

    /**
     * Retrieves the given header, looks up the corresponding internal priority and returns it.
     * 
     * @param mimeMessage
     *            the message to get the header from
     * @param headerKey
     *            the key/id of the header to search for
     * @param scale
     *            the mapping from header to internal priority
     * @return the looked-up priority
     */
    public static Priority getHeader(MimeMessage mimeMessage, String headerKey, PriorityScale scale) throws MessagingException
    {
        // With a null delimiter only the first value of a repeated header is returned; an absent
        // header gives null, which is passed on to fromValue unchanged.
        return scale.fromValue(mimeMessage.getHeader(headerKey, null));
    }

    /**
     * Mapping between header values and internal priorities, used by the concrete message priority mapping implementations.
     */
    public interface PriorityScale
    {
        /**
         * Map the given header value to an internal Priority.
         * 
         * @param headerValue
         *            the header value to map
         * @return the internal priority
         */
        Priority fromValue(String headerValue);

        /**
         * Map the given internal priority to its correlating header value.
         * 
         * @param priority
         *            the priority to map
         * @return the corresponding header value
         */
        String toValue(Priority priority);
    }

    /**
     * Maps the keywords high, normal and low, as used by the Importance and X-MSMail-Priority headers.
     */
    public static class HighToLowScale implements PriorityScale
    {
        /** constants to use in mapping */
        public static final String HIGH = "high";

        /** constants to use in mapping */
        public static final String LOW = "low";

        /** constants to use in mapping */
        public static final String NORMAL = "normal";

        /**
         * Private, so the shared SCALE_ constants of the enclosing class are the instances in use.
         */
        private HighToLowScale()
        {
            /* only instantiated by the enclosing mapper */
        }

        @Override
        public Priority fromValue(String headerValue)
        {
            // Case is ignored, as in UrgentToNonUrgentScale, and equalsIgnoreCase returns false for
            // null, so an absent header ends in null.
            if (HIGH.equalsIgnoreCase(headerValue))
            {
                return Priority.HIGH;
            }
            if (NORMAL.equalsIgnoreCase(headerValue))
            {
                return Priority.NORMAL;
            }
            if (LOW.equalsIgnoreCase(headerValue))
            {
                return Priority.LOW;
            }

            // Null for an absent or unknown value lets getPriority move on to the next header.
            return null;
        }

        @Override
        public String toValue(Priority priority)
        {
            if (priority == null)
            {
                return null;
            }

            // Constants other than HIGH, NORMAL and LOW fall to default and give null.
            switch (priority)
            {
            case HIGH:
                return HIGH;
            case NORMAL:
                return NORMAL;
            case LOW:
                return LOW;
            default:
                return null;
            }
        }
    }

    /**
     * Maps the keywords urgent, normal and non-urgent, as used by the "Priority" header.
     */
    public static class UrgentToNonUrgentScale implements PriorityScale
    {
        /** constants to use in mapping */
        public static final String NON_URGENT = "non-urgent";

        /** constants to use in mapping */
        public static final String NORMAL = "normal";

        /** constants to use in mapping */
        public static final String URGENT = "urgent";

        private UrgentToNonUrgentScale()
        {
            /* only instantiated by the enclosing mapper */
        }

        @Override
        public Priority fromValue(String headerValue)
        {
            // Case is ignored, and equalsIgnoreCase returns false for null, so an absent header
            // ends in null.
            if (URGENT.equalsIgnoreCase(headerValue))
            {
                return Priority.HIGH;
            }
            if (NORMAL.equalsIgnoreCase(headerValue))
            {
                return Priority.NORMAL;
            }
            if (NON_URGENT.equalsIgnoreCase(headerValue))
            {
                return Priority.LOW;
            }

            return null;
        }

        @Override
        public String toValue(Priority priority)
        {
            if (priority == null)
            {
                return null;
            }

            switch (priority)
            {
            case HIGH:
                return URGENT;
            case NORMAL:
                return NORMAL;
            case LOW:
                return NON_URGENT;
            default:
                return null;
            }
        }
    }

    /**
     * Provides a mapping with numerical values where lower values denote more important priorities.
     */
    public static final class OneToFiveScale implements PriorityScale
    {
        /** constants to use in mapping */
        public static final String FIVE = "5";

        /** constants to use in mapping */
        public static final String FOUR = "4";

        /** constants to use in mapping */
        public static final String ONE = "1";

        /** constants to use in mapping */
        public static final String THREE = "3";

        /** constants to use in mapping */
        public static final String TWO = "2";

        private OneToFiveScale()
        {
            /* only instantiated by the enclosing mapper */
        }

        @Override
        public Priority fromValue(String headerValue)
        {
            if (headerValue == null)
            {
                return null;
            }

            // Five levels fold into three: 1 and 2 give HIGH, 3 gives NORMAL, 4 and 5 give LOW.
            if (StringUtils.equals(headerValue, ONE))
            {
                return Priority.HIGH;
            }
            else if (StringUtils.equals(headerValue, TWO))
            {
                return Priority.HIGH;
            }
            else if (StringUtils.equals(headerValue, THREE))
            {
                return Priority.NORMAL;
            }
            else if (StringUtils.equals(headerValue, FOUR))
            {
                return Priority.LOW;
            }
            else if (StringUtils.equals(headerValue, FIVE))
            {
                return Priority.LOW;
            }

            return null;
        }

        @Override
        public String toValue(Priority priority)
        {
            if (priority == null)
            {
                return null;
            }

            // Writing uses one value per band, so reading "1" and writing it back gives "2", and
            // "5" comes back as "4".
            switch (priority)
            {
            case HIGH:
                return TWO;
            case NORMAL:
                return THREE;
            case LOW:
                return FOUR;
            default:
                return null;
            }
        }
    }
    
    /**
     * Retrieves the internal Priority from the given message.
     * 
     * @param mimeMessage
     *            the message to read priority headers from
     * @return an internal (normalized) priority representing the values provided by the message headers, or NORMAL if none
     *         of them is set
     */
    public static Priority getPriority(MimeMessage mimeMessage) throws MessagingException
    {
        // Headers are tried in a fixed order and the first one that maps to a known value wins; an
        // Importance of high therefore outranks an X-Priority of 5.
        Priority priority = getHeader(mimeMessage, IMPORTANCE, SCALE_HIGH_TO_LOW);
        if (priority != null)
        {
            return priority;
        }

        priority = getHeader(mimeMessage, X_MSMAIL_PRIORITY, SCALE_HIGH_TO_LOW);
        if (priority != null)
        {
            return priority;
        }

        priority = getHeader(mimeMessage, X_PRIORITY, SCALE_ONE_TO_FIVE);
        if (priority != null)
        {
            return priority;
        }

        // X-Priority is read a second time with the keyword scale, for values given as high,
        // normal or low instead of digits.
        priority = getHeader(mimeMessage, X_PRIORITY, SCALE_HIGH_TO_LOW);
        if (priority != null)
        {
            return priority;
        }

        // The Priority header is read last and is never written by setPriority.
        priority = getHeader(mimeMessage, PRIORITY, SCALE_URGENT_TO_NON_URGENT);
        if (priority != null)
        {
            return priority;
        }

        // Never null: without any recognised header the message counts as NORMAL.
        return Priority.NORMAL;
    }

    /**
     * Writes the given priority as value to all supported/known headers in the message.
     * 
     * @param mimeMessage
     *            the message to set priority in
     * @param priority
     *            the priority that defines the value to set
     */
    public static void setPriority(MimeMessage mimeMessage, Priority priority) throws MessagingException
    {
        // Only Importance, X-MSMail-Priority and X-Priority are written; an existing Priority
        // header is left as it is, and getPriority ignores it while any of these three holds a
        // value it recognises. For HIGH the values written are high, high and 2.
        setHeader(mimeMessage, IMPORTANCE, SCALE_HIGH_TO_LOW, priority);
        setHeader(mimeMessage, X_MSMAIL_PRIORITY, SCALE_HIGH_TO_LOW, priority);
        setHeader(mimeMessage, X_PRIORITY, SCALE_ONE_TO_FIVE, priority);
    }
}
