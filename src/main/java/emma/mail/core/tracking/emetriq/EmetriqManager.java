package emma.mail.core.tracking.emetriq;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Audience measurement keyed by the accounts' hashes. Started only with the vendor's consent; it
 * reports to no service.
 */
public final class EmetriqManager {

    public final List<String> accountHashes = new ArrayList<>();
    public String consent;

    public void init(Context context, List<String> accountHashes, String consent) {
        this.accountHashes.clear();
        this.accountHashes.addAll(accountHashes);
        this.consent = consent;
    }
}
