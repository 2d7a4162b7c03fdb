// Stand-in for Koin's scope registry (org.koin.core.registry.ScopeRegistry) under the short name
// its callers use: only its companion's root scope qualifier; hands on to the real Koin.
package of;

import org.koin.core.registry.ScopeRegistry;
import org.koin.core.qualifier.StringQualifier;

public final class c_2 {
    /** The registry's companion (ScopeRegistry.Companion). */
    public static final Companion e = new Companion();

    private c_2() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The qualifier of the root scope (getRootScopeQualifier). */
        public StringQualifier a() {
            return ScopeRegistry.Companion.getRootScopeQualifier();
        }
    }
}
