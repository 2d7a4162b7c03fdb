/*
 * Declares one suspending call that fetches campaign dialog info.
 */
package app.remote;

import kotlin.coroutines.Continuation;

public interface CampaignDialogApi {
    Object getCampaignDialogInfo(Continuation continuation);
}
