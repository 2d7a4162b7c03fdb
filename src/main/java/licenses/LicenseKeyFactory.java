/*
 * Shared stateless Function1 that returns null for any argument. LicenseItemAccessor applies it to
 * every visible library.
 */
package licenses;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class LicenseKeyFactory extends Lambda implements Function1 {
    public static final LicenseKeyFactory INSTANCE = new LicenseKeyFactory();

    public LicenseKeyFactory() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
