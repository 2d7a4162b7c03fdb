package mail.telekom.de.model.contacts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the contacts IM addresses
 *
 */
public class IMAddress {

    /**
     * Possible IM service provider values
     */
    public enum ProviderType {

        SKYPE("skype"),
        MSN("msn"),
        ICQ("icq"),
        AIM("aim"),
        YAHOO("yahoo"),
        GOOGLE_TALK("googletalk"),
        JABBER("jabber"),
        /**
         * OTHER carries a null value, so its toString returns null and a provider set from it is
         * left out of toJson.
         */
        OTHER(null);

        public final String value;

        private ProviderType(String value) {
            this.value = value;
        }


        /**
         * Get the corresponding value of a provider type
         *
         * @param address The provider type to get the value for
         * @return The value of the provider type
         */
        public static String toValue(ProviderType address) {
            // A null type is not allowed: reading its value throws NullPointerException.
            return address.value;
        }

        /**
         * Gets the value of the provider type
         *
         * @return The value of the provider type
         */
        @Override
        public String toString() {
            return value;
        }

        /**
         * Converts a IM service provider value into its corresponding {@link ProviderType}.
         *
         * @param provider The IM service provider value
         * @return A corresponding ProviderType
         */
        public static ProviderType fromValue(String provider) {

            // Null or unknown provider strings map to OTHER. The match ignores case, so "Skype"
            // gives SKYPE. OTHER's null value never equals a string, so OTHER is reached only by
            // falling through.
            if (provider == null) {
                return OTHER;
            }

            for (ProviderType pt : values()) {
                if (provider.equalsIgnoreCase(pt.value)) {
                    return pt;
                }
            }

            return OTHER;
        }
    }

    public String userId;
    /**
     * Kept as the raw string, so values outside the enum survive unchanged; getProviderType
     * reports them as OTHER.
     */
    public String provider;


    /**
     * Creates empty IMAddress
     */
    public IMAddress() {
        this("", "");
    }

    /**
     * Creates a new IMAddress object.
     *
     * @param userId   The user id
     * @param provider The IM service provider
     */
    public IMAddress(String userId, String provider) {
        this.userId = userId;
        this.provider = provider;
    }

    /**
     * Gets the user id.
     *
     * @return user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the user id.
     *
     * @param userId The user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gets the IM service provider.
     *
     * @return The IM service provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the IM service provider
     *
     * @param provider The IM service provider
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Sets the IM service provider type
     *
     * @param provider IM service provider type
     */
    public void setProvider(ProviderType provider) {
        // Stores the lowercase value, for example GOOGLE_TALK gives "googletalk"; OTHER stores
        // null.
        this.provider = ProviderType.toValue(provider);
    }

    /**
     * Gets the IM service provider type.
     *
     * @return The IM service provider type
     */
    public ProviderType getProviderType() {
        return ProviderType.fromValue(this.provider);
    }

    /**
     * Null fields are left out, while empty strings from the default constructor are written.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (provider != null)
                o.put("provider", provider);
            if (userId != null)
                o.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
