/*
 * Declares operations on AppEventInteractionEntity records, addressed by the entity itself, by an
 * EntityRef plus a string id, by a pair of AppEvent values or by a long value; closing is part of
 * the contract through Closeable.
 */
package app.realm;

import app.attachments.AppEvent;

import kotlinx.coroutines.flow.Flow;

import java.io.Closeable;

import mail.model2.AppEventInteractionEntity;
import mail.model2.EntityRef;

import kotlin.coroutines.Continuation;

public interface InteractionStore extends Closeable {
    Object addInteraction(AppEventInteractionEntity appEventInteractionEntity, Continuation continuation);

    Object findInteractionById(EntityRef entityRef, String str, Continuation continuation);

    Object getInteractionRange(AppEvent appEvent, AppEvent appEvent2, Continuation continuation);

    Object loadInteractionsSince(long value, Continuation continuation);

    Flow observeInteractions();

    Object updateInteraction(AppEventInteractionEntity appEventInteractionEntity, boolean value, Continuation continuation);
}
