/*
 * Implements MailboxStore as a thin adapter over one FolderMessageStore: each method calls one
 * store method with its arguments and returns whatever that method returns. Most methods that take
 * a Continuation pass it straight through, so the store does all suspending and resuming. Where
 * the store expects object ids, string ids are first converted with BsonObjectId.Companion.invoke,
 * and copyMessages also drops empty strings before converting. The Flow methods check their
 * arguments for null and return the store's flow without collecting it. close closes the store.
 */
package app.realm;

import app.data.mail.FolderMessageStore;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mail.model2.MailEntity;

import org.mongodb.kbson.BsonObjectId;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class RealmMailRepository implements MailboxStore {

    /**
     * The single backing store. It is public and final, so callers can reach it directly, but it
     * cannot be swapped after construction.
     */
    public final FolderMessageStore realm;

    public RealmMailRepository(FolderMessageStore realm) {
        // Rejects a null store at construction, so the forwarding methods can dereference realm
        // without checks of their own.
        Intrinsics.checkNotNullParameter(realm, "realm");
        this.realm = realm;
    }

    @Override
    public Object getMail(AccountId accountId, String str, String str2, Continuation continuation) {
        // Arguments and continuation go through unchanged. The returned Object is either the
        // result or the coroutine suspension marker, as with any suspend call made from Java.
        return realm.getMail(accountId, str, str2, continuation);
    }

    @Override
    public Object removeMessages(AccountId accountId, List list, Continuation continuation) {
        // Forwards to the store's insertMessages with the same account and list.
        return realm.insertMessages(accountId, list, continuation);
    }

    @Override
    public Object setProperty(String str, MailEntity mailEntity, Continuation continuation) {
        // The string is parsed into a BsonObjectId and passed to updateMail as its second
        // argument, after the entity. saveProperty calls the same method with null in that
        // position.
        return realm.updateMail(mailEntity, BsonObjectId.Companion.invoke(str), continuation);
    }

    @Override
    public Flow observeMessagesIn(AccountId accountId, String folder, List messageIds) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(messageIds, "messageIds");
        FolderMessageStore realm = this.realm;
        List<String> list = messageIds;
        // One object id is added per string, so the list is pre-sized to the id count, or to 10
        // when the input is not a Collection.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        for (String id : list) {
            arrayList.add(BsonObjectId.Companion.invoke(id));
        }
        // Passes the converted ids with a null final argument. observeMessageLimit calls the same
        // queryThreads with null ids and a number instead.
        return realm.queryThreads(accountId, folder, arrayList, null);
    }

    @Override
    public Flow observeMessageCount(AccountId accountId, String folder, Integer num) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        // No id filter here: null ids and the optional num go to queryMessages.
        // observeMessagesByIds passes converted ids and a null num to the same method.
        return realm.queryMessages(accountId, folder, null, num);
    }

    @Override
    public Object moveMessages(AccountId accountId, String str, List list, boolean flag, Continuation continuation) {
        // Delegates to updateFlags, forwarding the folder string, list and boolean unchanged.
        return realm.updateFlags(accountId, str, list, flag, continuation);
    }

    @Override
    public Flow observeMessagesByIds(AccountId accountId, String folder, List ids) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(ids, "ids");
        FolderMessageStore realm = this.realm;
        Iterable<String> iterable = ids;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (String id : iterable) {
            arrayList.add(BsonObjectId.Companion.invoke(id));
        }
        return realm.queryMessages(accountId, folder, arrayList, null);
    }

    @Override
    public Object fetchMailboxes(Continuation continuation) {
        return realm.reloadAll(continuation);
    }

    @Override
    public Flow observeMailbox(AccountId accountId, String folderPath) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        return realm.observeFolder(accountId, folderPath);
    }

    @Override
    public Object deleteMessagesByIds(AccountId accountId, String str, List list, Continuation continuation) {
        // Forwards to the store's removeMessages with the folder string and list unchanged. Unlike
        // the Flow queries, no id conversion happens here.
        return realm.removeMessages(accountId, str, list, continuation);
    }

    @Override
    public Object markMailboxRead(AccountId accountId, String str, Continuation continuation) {
        // Converts the string to an object id and calls fetchAttachment with it.
        return realm.fetchAttachment(accountId, BsonObjectId.Companion.invoke(str), continuation);
    }

    @Override
    public Object markMessagesRead(AccountId accountId, List list, Continuation continuation) {
        // Delegates to removeFolders with the raw list.
        return realm.removeFolders(accountId, list, continuation);
    }

    @Override
    public Flow observeMailboxEntry(AccountId accountId, String folderPath, String messageId) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        // The message id stays a string here, unlike the id lists in the other observe methods.
        return realm.observeFolderByName(accountId, folderPath, messageId);
    }

    @Override
    public Object flagMessages(AccountId accountId, String str, List list, Continuation continuation) {
        // Delegates to archiveMessages with the arguments unchanged.
        return realm.archiveMessages(accountId, str, list, continuation);
    }

    @Override
    public Object unflagMessages(AccountId accountId, String str, List list, Continuation continuation) {
        // Delegates to the store's moveMessages with the arguments unchanged.
        return realm.moveMessages(accountId, str, list, continuation);
    }

    @Override
    public Object clearMailbox(AccountId accountId, String str, Continuation continuation) {
        // Converts the string to an object id for fetchMessageHeaders. purgeMailbox does the same
        // for fetchMessageBody.
        return realm.fetchMessageHeaders(accountId, BsonObjectId.Companion.invoke(str), continuation);
    }

    @Override
    public Object purgeMailbox(AccountId accountId, String str, Continuation continuation) {
        return realm.fetchMessageBody(accountId, BsonObjectId.Companion.invoke(str), continuation);
    }

    @Override
    public Object loadMailboxes(AccountId accountId, Continuation continuation) {
        return realm.getFolderList(accountId, continuation);
    }

    @Override
    public Flow observeMessageLimit(AccountId accountId, String folder, Integer num) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        Intrinsics.checkNotNullParameter(folder, "folder");
        // Same query as observeMessagesIn, but with no id filter and num as the final argument.
        return realm.queryThreads(accountId, folder, null, num);
    }

    @Override
    public Object refreshMailboxes(AccountId accountId, Continuation continuation) {
        return realm.syncFolders(accountId, continuation);
    }

    @Override
    public Flow observeMailboxes() {
        return realm.observeMessages();
    }

    @Override
    public Object copyMessages(AccountId accountId, String folder, List list, Continuation continuation) {
        FolderMessageStore realm = this.realm;
        // empty ids are skipped before conversion to object ids
        ArrayList arrayList = new ArrayList();
        for (Object next : (Iterable) list) {
            String str = (String) next;
            // Only strings of length zero are dropped. For example, three ids whose middle entry
            // is empty yield two object ids. A null element would fail on the length call.
            if (str.length() > 0) {
                arrayList.add(next);
            }
        }
        // Sized to the filtered count, so this list ends with exactly one object id per kept
        // string.
        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(BsonObjectId.Companion.invoke((String) it.next()));
        }
        // The filtered, converted ids go to markMessagesRead together with the folder.
        return realm.markMessagesRead(accountId, folder, arrayList2, continuation);
    }

    @Override
    public Object syncMailbox(AccountId accountId, Continuation continuation) {
        return realm.clearDatabase(accountId, continuation);
    }

    @Override
    public Object resetMailboxes(Continuation continuation) {
        return realm.clearAllFolders(continuation);
    }

    @Override
    public Object saveProperty(MailEntity mailEntity, Continuation continuation) {
        return realm.updateMail(mailEntity, null, continuation);
    }

    @Override
    public Object expungeMailbox(AccountId accountId, String str, Continuation continuation) {
        // Returns the result of the store's observeFolderSettings directly; the continuation is
        // not passed on.
        return realm.observeFolderSettings(accountId, str);
    }

    @Override
    public Object fetchMessagesByIds(List list, Continuation continuation) {
        // Forwards the list to deleteMessagesById without converting its elements.
        return realm.deleteMessagesById(list, continuation);
    }

    @Override
    public Object disconnectMailboxes(Continuation continuation) {
        // Delegates to getAllFolders.
        return realm.getAllFolders(continuation);
    }

    @Override
    public Flow observeRecentMessages(List accountIds, int i) {
        Intrinsics.checkNotNullParameter(accountIds, "accountIds");
        // The account list and the int go through unchanged to queryMessagesSorted.
        return realm.queryMessagesSorted(accountIds, i);
    }

    @Override
    public void close() throws IOException {
        // Closing the repository also closes the wrapped store.
        realm.close();
    }

    @Override
    public Object clearFolder(AccountId accountId, String str, Continuation continuation) {
        return realm.clearFolder(accountId, str, continuation);
    }
}
