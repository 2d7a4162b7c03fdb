package mail.telekom.de.spica.push;

import java.util.List;

/**
 * The Class RegistrationRequestBody.
 */
public class RegistrationRequestBody {

    /** The application key. */
    public String applicationKey = "YOUR_APPLICATION_KEY";

    /** The device id. */
    public String deviceId;

    /** The application type. */
    public String applicationType = "AOS";

    /** The additional parameters. */
    public List<KeyValuePair> additionalParameters;

    /** The device registration id. */
    public String deviceRegistrationId;

    /**
     * Gets the additional parameters.
     * @return the additional parameters
     */
    public List<KeyValuePair> getAdditionalParameters() {
        return additionalParameters;
    }

    /**
     * Gets the application key.
     * @return the application key
     */
    public String getApplicationKey() {
        // There is no setter; the value stays at its initializer unless the public field is
        // assigned directly.
        return applicationKey;
    }

    /**
     * Gets the application type.
     * @return the application type
     */
    public String getApplicationType() {
        // There is no setter; this stays "AOS" unless the public field is assigned directly.
        return applicationType;
    }

    /**
     * Gets the device id.
     * @return the device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Gets the device registration id.
     * @return the device registration id
     */
    public String getDeviceRegistrationId() {
        return deviceRegistrationId;
    }

    /**
     * Sets the additional parameters.
     * @param additionalParameters the new additional parameters
     */
    public void setAdditionalParameters(List<KeyValuePair> additionalParameters) {
        // The list is stored by reference, so later changes to it show up in this body.
        this.additionalParameters = additionalParameters;
    }

    /**
     * Sets the device id.
     * @param deviceId the new device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Sets the device registration id.
     * @param deviceRegistrationId the new device registration id
     */
    public void setDeviceRegistrationId(String deviceRegistrationId) {
        this.deviceRegistrationId = deviceRegistrationId;
    }

}
