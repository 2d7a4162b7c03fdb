/*
 * Implements CampaignDialogApi by handing the call and its Continuation unchanged to the injected
 * ISpica instance, so both the result and any suspension come from ISpica.
 */
package app.remote;

import de.meldalio.mail.spica.api.ISpica;

import kotlin.coroutines.Continuation;

public final class CampaignDialogRemote implements CampaignDialogApi {
    public final ISpica spica;

    public CampaignDialogRemote(ISpica spica) {
        this.spica = spica;
    }

    @Override // app.remote.CampaignDialogApi
    public Object getCampaignDialogInfo(Continuation continuation) {
        return this.spica.getCampaignDialogInfo(continuation);
    }
}
