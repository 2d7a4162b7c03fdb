/*
 * Converts recorded app events between AppEventInteractionEntity and the stored Interaction,
 * keeping the event as its enum name, the subject unchanged and the date at whole-second
 * precision.
 */
package app.mapper;

import app.attachments.AppEvent;

import de.meldalio.mail.localstorage.model.Interaction;

import io.realm.kotlin.types.RealmInstant;

import java.util.Date;

import mail.model2.AppEventInteractionEntity;

public final class InteractionMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object fromEntity) {
        return toInteraction((AppEventInteractionEntity) fromEntity);
    }

    @Override
    public Object toEntity(Object fromDbModel) {
        return fromInteraction((Interaction) fromDbModel);
    }

    public Interaction toInteraction(AppEventInteractionEntity entity) {
        Interaction interaction = new Interaction();


        // The enum constant's name is stored, so renaming a constant makes older rows map to
        // UNKNOWN when read back.
        interaction.setType(entity.getAppEvent().name());

        interaction.setSubject(entity.getSubject());

        // Milliseconds are dropped, so a date 5,999 ms after the epoch is stored as 5 s.
        interaction.setInstant(RealmInstant.Companion.from(entity.getDate().toInstant().getEpochSecond(), 0));

        return interaction;
    }

    public AppEventInteractionEntity fromInteraction(Interaction dbModel){
        // Seconds are scaled back to milliseconds, so a stored 5 s becomes a Date of 5,000 ms.
        Date date = new Date(dbModel.getInstant().getEpochSeconds() * 1000);
        AppEvent appEvent;
        // valueOf throws IllegalArgumentException for a name with no matching constant, and that
        // case becomes AppEvent.UNKNOWN instead of failing.
        try {
            appEvent = AppEvent.valueOf(dbModel.getType());
        }catch (IllegalArgumentException e){
            appEvent = AppEvent.UNKNOWN;
        }

        String subject = dbModel.getSubject();
        // The id is left at its default, "0"
        AppEventInteractionEntity interaction = new AppEventInteractionEntity(
                "0",
                date,
                appEvent,
                subject
        );
        return interaction;
    }
}
