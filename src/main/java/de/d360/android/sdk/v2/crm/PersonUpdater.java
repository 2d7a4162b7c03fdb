package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.Endpoints;

/**
 * Updates the person resource addressed by D360Sdk.getPersonId(). The key strings, including sn,
 * gn and cn, are the exact field names in the PATCH body and the event, so they must not be
 * renamed.
 */
public class PersonUpdater extends AbstractUpdater{

    private static final String CUSTOM_ID = "customId";
    private static final String SURNAME = "sn";
    private static final String GIVEN_NAME = "gn";
    private static final String COMMON_NAME = "cn";
    private static final String MAIL = "mail";
    private static final String PREFERRED_LANGUAGE = "preferredLanguage";
    private static final String DATE_OF_BIRTH = "dateOfBirth";
    private static final String SEX = "sex";

    public PersonUpdater() {
        super();
    }

    /**
     * Sets the custom identifier as defined in the D360 SDK.
     */
    public void setCustomId(String customId) {
        values.put(CUSTOM_ID, customId);
    }

    /**
     * Gets the custom identifier as defined in the D360 SDK.
     */
    public String getCustomId() {
        return (String) get(CUSTOM_ID);
    }

    /**
     * Sets the surname of the person to be updated.
     */
    public void setSurname(String surname) {
        values.put(SURNAME, surname);
    }

    /**
     * Gets the surname of the person to be updated.
     */
    public String getSurname() {
        return (String) get(SURNAME);
    }

    /**
     * Sets the given name of the person to be updated.
     */
    public void setGivenName(String givenName) {
        values.put(GIVEN_NAME, givenName);
    }

    /**
     * Gets the given name of the person to be updated.
     */
    public String getGivenName() {
        return (String) get(GIVEN_NAME);
    }

    /**
     * Sets the common name of the person to be updated.
     */
    public void setCommonName(String commonName) {
        values.put(COMMON_NAME, commonName);
    }

    /**
     * Gets the common name of the person to be updated.
     */
    public String getCommonName() {
        return (String) get(COMMON_NAME);
    }

    /**
     * Sets the email address of the person to be updated.
     */
    public void setMail(String mail) {
        values.put(MAIL, mail);
    }

    /**
     * Gets the email address of the person to be updated.
     */
    public String getMail() {
        return (String) get(MAIL);
    }

    /**
     * Sets the preferred language of the person to be updated.
     */
    public void setPreferredLanguage(String preferredLanguage) {
        values.put(PREFERRED_LANGUAGE, preferredLanguage);
    }

    /**
     * Gets the preferred language of the person to be updated.
     */
    public String getPreferredLanguage() {
        return (String) get(PREFERRED_LANGUAGE);
    }

    /**
     * Sets the date of birth of the person to be updated.
     */
    public void setDateOfBirth(String dateOfBirth) {
        values.put(DATE_OF_BIRTH, dateOfBirth);
    }

    /**
     * Gets the date of birth of the person to be updated.
     */
    public String getDateOfBirth() {
        return (String) get(DATE_OF_BIRTH);
    }

    /**
     * Sets the sex of the person to be updated.
     */
    public void setSex(String sex) {
        // The value is not checked against any fixed set here.
        values.put(SEX, sex);
    }

    /**
     * Gets the sex of the person to be updated.
     */
    public String getSex() {
        return (String) get(SEX);
    }

    /**
     * Sends the person updated event for this resource type,
     * containing the updated properties.
     * Does nothing if no properties have been updated.
     */
    @Override
    public void sendUpdateEvent() {
        if (!values.isEmpty()) {
            // The updater's own map is handed over, so later setter calls change what the receiver
            // holds.
            D360SdkCore.getEventsService().personUpdated(values);
        }
    }

    @Override
    protected String getUpdateRequestUrl() {
        Endpoints endpointsService = (Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints");
        return endpointsService.getPersonUri(D360Sdk.getPersonId());
    }
}
