package de.meldalio.mail.thirdparty.validation;

/**
 * Receives the outcome of a validation on the main thread.
 */
public interface ValidationResultListener<T> {

    public void validationFailed(ValidationResult result);

    public void onValid(T data);
}
