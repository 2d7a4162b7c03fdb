/*
 * Implements InteractionStore over an app.data.mail.MessageStore, a different type from the
 * app.realm MessageStore interface. Each method is a single forwarding call returning the backing
 * result unchanged, with one conversion: findInteractionById turns its string into a BsonObjectId
 * before delegating. close closes the backing store.
 */
package app.realm;

import app.attachments.AppEvent;

import app.data.mail.MessageStore;

import kotlinx.coroutines.flow.Flow;

import java.io.IOException;

import org.mongodb.kbson.BsonObjectId;

import mail.model2.AppEventInteractionEntity;
import mail.model2.EntityRef;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class RealmInteractionStore implements InteractionStore {
    public final MessageStore realm;

    public RealmInteractionStore(MessageStore interactionRealm) {
        // A null backing store is rejected here with an exception labelled interactionRealm.
        Intrinsics.checkNotNullParameter(interactionRealm, "interactionRealm");
        this.realm = interactionRealm;
    }

    @Override
    public Object addInteraction(AppEventInteractionEntity appEventInteractionEntity, Continuation continuation) {
        return this.realm.deleteMessage(appEventInteractionEntity, continuation);
    }

    @Override
    public Object findInteractionById(EntityRef entityRef, String str, Continuation continuation) {
        // The string is converted to a BsonObjectId eagerly, so any failure in that conversion
        // surfaces here, before updateMessage is called.
        return this.realm.updateMessage(entityRef, BsonObjectId.Companion.invoke(str), continuation);
    }

    @Override
    public Object getInteractionRange(AppEvent appEvent, AppEvent appEvent2, Continuation continuation) {
        return this.realm.copyMessages(appEvent, appEvent2, continuation);
    }

    @Override
    public Object loadInteractionsSince(long value, Continuation continuation) {
        return this.realm.loadMessage(value, continuation);
    }

    @Override
    public void close() throws IOException {
        this.realm.close();
    }

    @Override
    public Flow observeInteractions() {
        return this.realm.observeFolders();
    }

    @Override
    public Object updateInteraction(AppEventInteractionEntity appEventInteractionEntity, boolean value, Continuation continuation) {
        return this.realm.setMessageRead(appEventInteractionEntity, value, continuation);
    }
}
