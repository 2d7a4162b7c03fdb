package app.mapper2

import app.attachments.AppEvent
import app.mapper.EntityMapper
import de.meldalio.mail.localstorage.room.model.Interaction
import mail.model2.AppEventInteractionEntity

/**
 * Maps the Room interaction row to the app's interaction and back. The event is stored by its
 * name; a name no longer known reads back as UNKNOWN.
 */
class InteractionStorage : EntityMapper<Interaction, AppEventInteractionEntity> {

    override fun toDbModel(fromEntity: AppEventInteractionEntity): Interaction = Interaction(
        id = fromEntity.id.toLongOrNull() ?: 0L,
        type = fromEntity.appEvent.name,
        subject = fromEntity.subject,
        instant = fromEntity.date
    )

    override fun toEntity(fromDbModel: Interaction): AppEventInteractionEntity = AppEventInteractionEntity(
        id = fromDbModel.id.toString(),
        date = fromDbModel.instant,
        appEvent = AppEvent.entries.firstOrNull { it.name == fromDbModel.type } ?: AppEvent.UNKNOWN,
        subject = fromDbModel.subject
    )
}
