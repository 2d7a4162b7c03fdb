package de.meldalio.mail.thirdparty.settings;

/**
 * A simple listener interface that allows a callback with one parameter
 *
 * @param <T> the type of the passed argument
 */
@FunctionalInterface
public interface ResultListener<T>
{
    /**
     * The single abstract method allows lambdas. The shown providers call it at most once per
     * request.
     */
    public abstract void onResult(T result);
}
