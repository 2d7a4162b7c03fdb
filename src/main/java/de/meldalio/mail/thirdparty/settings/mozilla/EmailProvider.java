/*
 * Groups one provider's display name with every IMAP and SMTP server config read for it. These are
 * copied into a read-only list that keeps the parser's order, and that order decides ties when
 * ClientConfigRequest picks a server.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmailProvider {
    public final String displayName;
    public final List<MailServerConfig> mailServerConfigs;

    public EmailProvider(final String displayName, final List<MailServerConfig> mailServerConfigs) {
        this.displayName = displayName;
        this.mailServerConfigs = Collections.unmodifiableList(new ArrayList<>(mailServerConfigs));
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<MailServerConfig> getMailServerConfigs() {
        return mailServerConfigs;
    }
}
