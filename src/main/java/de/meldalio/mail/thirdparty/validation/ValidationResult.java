package de.meldalio.mail.thirdparty.validation;

/**
 * Outcome of a {@link Validator}: valid, or failed with the string resource of the message to show
 * and optional extra information for the caller.
 */
public class ValidationResult {

    public static final ValidationResult VALID = new ValidationResult(true, 0, null);

    public final boolean valid;
    public final int messageId;
    public final String extraInformation;

    public ValidationResult(boolean valid, int messageId, String extraInformation) {
        this.valid = valid;
        this.messageId = messageId;
        this.extraInformation = extraInformation;
    }

    public static ValidationResult failed(int messageId) {
        return new ValidationResult(false, messageId, null);
    }

    public boolean isValid() {
        return valid;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getExtraInformation() {
        return extraInformation;
    }
}
