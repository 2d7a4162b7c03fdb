package app.realm;

import app.attachments.AppEvent;

import de.f_2;

import java.io.Closeable;

import mail.model2.AppEventInteractionEntity;
import mail.model2.EntityRef;

import sc.e_2;

/**
 * Extends Closeable, so every implementation must release its backing store in close, and callers
 * should close it when done.
 */
public interface InteractionStore extends Closeable {
    Object addInteraction(AppEventInteractionEntity appEventInteractionEntity, e_2 continuation);

    Object findInteractionById(EntityRef entityRef, String str, e_2 continuation);

    Object getInteractionRange(AppEvent appEvent, AppEvent appEvent2, e_2 continuation);

    Object loadInteractionsSince(long value, e_2 continuation);

    f_2 observeInteractions();

    Object updateInteraction(AppEventInteractionEntity appEventInteractionEntity, boolean value, e_2 continuation);
}
