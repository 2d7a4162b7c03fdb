package mail.telekom.de.spica.push;

import java.util.List;

/**
 * The Class TpnsRegistrationResponse.
 */
public class TpnsRegistrationResponse {

    /** The success. */
    public boolean success;

    /** The device id. */
    public String deviceId;

    /** The message. */
    public String message;

    /** The errors. */
    public List<Errors> errors;

    /**
     * Gets the device id.
     * @return the device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Gets the errors.
     * @return the errors
     */
    public List<Errors> getErrors() {
        // Null until set. The list is returned by reference, not copied.
        return errors;
    }

    /**
     * Gets the message.
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Checks if is success.
     * @return true, if is success
     */
    public boolean isSuccess() {
        // False until set, so an unset response reads as unsuccessful.
        return success;
    }

    /**
     * Sets the device id.
     * @param deviceId the new device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Sets the errors.
     * @param errors the new errors
     */
    public void setErrors(List<Errors> errors) {
        this.errors = errors;
    }

    /**
     * Sets the message.
     * @param message the new message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the success.
     * @param success the new success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

}
