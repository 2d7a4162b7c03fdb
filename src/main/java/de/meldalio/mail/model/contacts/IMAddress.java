package de.meldalio.mail.model.contacts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the contact. Assumed to be skype or similar.
 * 
 */
public class IMAddress {

	/**
	 * Enumeration for a few provider types.
	 *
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
		 * OTHER has a null raw value, so its toString returns null and fromString never matches it
		 * by value.
		 */
		OTHER(null);
		
		private final String value;
		
		/**
		 * Private constructor / raw value.
		 */
		private ProviderType(String aValue) {
			value = aValue;
		}
	
		/**
		 * Returns the ProviderType value for a string.
		 * @param aString to be translated.
		 * @return the ProvidertType, or OTHER if not defined.
		 */
		public static ProviderType fromString(String aString) {
			// Null or unrecognised strings map to OTHER.
			if (aString != null) {
				for (ProviderType t : ProviderType.values()) {
					// Case-insensitive, so "Skype" and "SKYPE" both give SKYPE; OTHER's null value
					// never matches.
					if (aString.equalsIgnoreCase(t.value)) {
						return t;
					}					
				}
				return OTHER;
			}
			return OTHER;
		}
		
		/**
		 * To string.
		 * @return String.
		 */
		@Override
		public String toString() {
			return this.value;
		}
	};

	
	
	/**
	 * imNames can be other emails, etc.
	 */
	private String userId;

	/**
	 * Provider. Recommended raw values, see ProviderType.
	 */
	private String provider;
	


	/**
	 * Default constructor.
	 */
	public IMAddress() {
		// Empty strings rather than null, so toJson of a new instance writes both keys as "".
		this("","");
	}



	/**
	 * Constructor setting all address fields
	 * 
	 * @param aUserId
	 *            The id of this instant messaging account.
	 * @param aProvider
	 *            The provider.
	 */
	private IMAddress(final String aUserId, final String aProvider) {

		this.userId = aUserId;
		this.provider = aProvider;
	}


	
	/**
	 * Gets the ProviderType.
	 * @return ProviderType
	 */
	public ProviderType getProviderType() {
		// The raw provider string stays as stored; an unknown value reads back as OTHER without
		// being changed.
		return ProviderType.fromString(provider);
	}
	
	
	
	/**
	 * Sets the provider from a ProviderType.
	 * @param aProviderType the ProviderType to set
	 */
	public void setProviderType(ProviderType aProviderType) {
		// Choosing OTHER stores a null provider, which toJson then leaves out; a null argument
		// throws NullPointerException.
		provider = aProviderType.value;
	}
	
	
	/**
	 * @return the provider
	 */
	public String getProvider() {

		return this.provider;
	}



	/**
	 * Returns the id of this instant messaging account used by the provider.
	 * 
	 * @return the user id
	 */
	public String getUserId() {
		return this.userId;
	}



	/**
	 * The provider of this instant messaging account.
	 * 
	 * @param aProv
	 *            The provider.
	 */
	public void setProvider(final String aProv) {

		provider = aProv;
	}



	/**
	 * The id of this instant messaging account used by the provider.
	 * 
	 * @param aUserId
	 *            The id of this instant messaging account used by the provider.
	 */
	public void setUserId(final String aUserId) {

		userId = aUserId;
	}

	public JSONObject toJson() {
		
		JSONObject imJsonObject = new JSONObject();
		try {
			if (provider != null)
				imJsonObject.put("provider", provider);
			if (userId != null)
				imJsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return imJsonObject;
	}
}
