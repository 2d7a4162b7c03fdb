/*
 * Pairs an unsubscribe method with a URI; the method is either given directly or parsed from a
 * type name. The URI is required. The method may be null, which is what the name-based constructor
 * yields for an unknown name.
 */
package mail.model2;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class LinkAction {

    public final UnsubscribeMethod type;

    public final String uri;

    public LinkAction(UnsubscribeMethod unsubscribeMethod, String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.type = unsubscribeMethod;
        this.uri = uri;
    }

    public LinkAction(String typeName, String uri) {
        // Example: "mailto" is uppercased to MAILTO and selects Mailto; "ftp" or null gives a null
        // type.
        this(unsubscribeMethodOf(typeName), uri);
    }

    public final UnsubscribeMethod getType() {
        return this.type;
    }

    public final String getUri() {
        return this.uri;
    }

    // Maps the case-insensitive type name to its method, null when unknown
    private static UnsubscribeMethod unsubscribeMethodOf(String typeName) {
        UnsubscribeMethod unsubscribeMethod = null;
        String upperCase = typeName != null ? typeName.toUpperCase(Locale.ROOT) : null;
        if (upperCase != null) {
            int hashCode = upperCase.hashCode();
            // The hash values only pre-filter the name. Each branch still confirms the exact
            // string with equals before choosing a method, so a hash collision alone cannot select
            // one.
            if (hashCode != -2028243342) {
                if (hashCode != 2228360) {
                    if (hashCode == 1337464367 && upperCase.equals("ONE_CLICK")) {
                        unsubscribeMethod = UnsubscribeMethod.OneClick;
                    }
                } else if (upperCase.equals("HTTP")) {
                    unsubscribeMethod = UnsubscribeMethod.Http;
                }
            } else if (upperCase.equals("MAILTO")) {
                unsubscribeMethod = UnsubscribeMethod.Mailto;
            }
        }
        return unsubscribeMethod;
    }
}
