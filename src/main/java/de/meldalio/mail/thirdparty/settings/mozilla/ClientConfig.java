/*
 * Holds the email providers parsed from one configuration document, in document order, as a
 * read-only copy so later changes to the caller's list do not show through.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientConfig {
    public final List<EmailProvider> emailProviders;

    public ClientConfig(final List<EmailProvider> emailProviders) {
        this.emailProviders = Collections.unmodifiableList(new ArrayList<>(emailProviders));
    }

    public List<EmailProvider> getEmailProviders() {
        return emailProviders;
    }
}
