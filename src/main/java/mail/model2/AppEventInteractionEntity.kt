package mail.model2

import app.attachments.AppEvent
import java.util.Date

/**
 * This class keeps information about user's interaction with application events.
 */
data class AppEventInteractionEntity(
        override var id: String = "0",
        val date: Date = Date(),
        val appEvent: AppEvent,
        var subject: String = ""
) : HasId {

}
