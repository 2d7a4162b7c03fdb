/*
 * Lazily builds one instance per holder from the creator on the first getInstance call, using
 * double-checked locking on a volatile field. Later calls return that instance and ignore their
 * argument, and the creator reference is dropped once used.
 */
package de.meldalio.mail.emma.tutorial;

import kotlin.jvm.functions.Function1;

public class SingletonHolder<T, A> {
    public volatile T instance;
    public Function1<? super A, ? extends T> creator;

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public final T getInstance(A arg) {
        T i = instance;
        if (i != null) {
            return i;
        }

        synchronized (this) {
            T i2 = instance;
            if (i2 == null) {
                i2 = creator.invoke(arg);
                instance = i2;
                creator = null;
            }
            return i2;
        }
    }
}
