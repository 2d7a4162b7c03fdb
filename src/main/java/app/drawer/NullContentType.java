/*
 * Content-type function returning null for any item, so every drawer row shares the same null
 * content type.
 */
package app.drawer;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class NullContentType extends Lambda implements Function1 {
    public static final NullContentType INSTANCE = new NullContentType();

    public NullContentType() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
