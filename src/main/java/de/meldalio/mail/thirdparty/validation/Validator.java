package de.meldalio.mail.thirdparty.validation;

/**
 * Checks a settings value, usually by connecting to the server it names. Runs off the main thread
 * (see {@link ValidationTask}).
 */
public interface Validator<T> {

    /**
     * @return the outcome, never <code>null</code>.
     */
    public ValidationResult validate(T data);
}
