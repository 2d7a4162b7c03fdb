/*
 * Implements MailApi as a thin adapter over ISpica. Each method passes its arguments in the same
 * order, along with the Continuation, to the ISpica method of the same name and returns whatever
 * that call returns. The calls cover reading mails and previews, listing message ids, searching,
 * moving, flagging, deleting, recalling, sending and saving drafts. Only the ISpica reference is
 * kept, so this class imposes no call order of its own.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.api.ISpica;

import java.util.List;

import mail.model2.SendMailRequest;

import kotlin.coroutines.Continuation;

public final class MailRemote implements MailApi {
    public final ISpica spicaApi;

    public MailRemote(ISpica spicaApi) {
        this.spicaApi = spicaApi;
    }

    @Override // app.remote.MailApi
    public Object clearFolder(AccountId accountId, String str, Continuation continuation) {
        return this.spicaApi.clearFolder(accountId, str, continuation);
    }

    @Override // app.remote.MailApi
    public Object deleteMailsFromFolder(AccountId accountId, String str, List list, Continuation continuation) {
        return this.spicaApi.deleteMailsFromFolder(accountId, str, list, continuation);
    }

    @Override // app.remote.MailApi
    public Object deleteMailsFromFolderPermanently(AccountId accountId, String str, List list, Continuation continuation) {
        return this.spicaApi.deleteMailsFromFolderPermanently(accountId, str, list, continuation);
    }

    @Override // app.remote.MailApi
    public Object extendedSearchMessages(AccountId accountId, String str, int i, int i2, Continuation continuation) {
        // Unlike searchMessages, this passes only one string; the two ints keep their order, so
        // swapping them here would swap them in the remote call.
        return this.spicaApi.extendedSearchMessages(accountId, str, i, i2, continuation);
    }

    @Override // app.remote.MailApi
    public Object getAttachmentByteData(AccountId accountId, String str, String str2, int i, Continuation continuation) {
        return this.spicaApi.getAttachmentByteData(accountId, str, str2, i, continuation);
    }

    @Override // app.remote.MailApi
    public Object getEmailsWithPreviews(AccountId accountId, String str, List list, Continuation continuation) {
        return this.spicaApi.getEmailsWithPreviews(accountId, str, list, continuation);
    }

    @Override // app.remote.MailApi
    public Object getFolderMessageIds(AccountId accountId, String str, Integer num, Continuation continuation) {
        return this.spicaApi.getFolderMessageIds(accountId, str, num, continuation);
    }

    @Override // app.remote.MailApi
    public Object getMail(AccountId accountId, String str, String str2, Continuation continuation) {
        return this.spicaApi.getMail(accountId, str, str2, continuation);
    }

    @Override // app.remote.MailApi
    public Object getMails(AccountId accountId, String str, List list, Continuation continuation) {
        return this.spicaApi.getMails(accountId, str, list, continuation);
    }

    @Override // app.remote.MailApi
    public Object moveMails(AccountId accountId, String str, List list, String str2, Continuation continuation) {
        return this.spicaApi.moveMails(accountId, str, list, str2, continuation);
    }

    @Override // app.remote.MailApi
    public Object recallMail(AccountId accountId, String str, Continuation continuation) {
        return this.spicaApi.recallMail(accountId, str, continuation);
    }

    @Override // app.remote.MailApi
    public Object saveOrUpdateDraftEmail(AccountId accountId, SendMailRequest sendMailRequest, boolean z, Continuation continuation) {
        return this.spicaApi.saveOrUpdateDraftEmail(accountId, sendMailRequest, z, continuation);
    }

    @Override // app.remote.MailApi
    public Object searchMessages(AccountId accountId, String str, String str2, int i, int i2, Continuation continuation) {
        return this.spicaApi.searchMessages(accountId, str, str2, i, i2, continuation);
    }

    @Override // app.remote.MailApi
    public Object sendMail(AccountId accountId, boolean z, SendMailRequest sendMailRequest, Continuation continuation) {
        return this.spicaApi.sendMail(accountId, z, sendMailRequest, continuation);
    }

    @Override // app.remote.MailApi
    public Object setReadFlag(AccountId accountId, String str, List list, boolean z, Continuation continuation) {
        return this.spicaApi.setReadFlag(accountId, str, list, z, continuation);
    }
}
