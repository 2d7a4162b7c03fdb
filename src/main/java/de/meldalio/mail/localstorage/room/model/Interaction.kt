/*
 * Records one interaction with an id, type string, subject and timestamp.
 */
package de.meldalio.mail.localstorage.room.model

import mail.model2.EntityRef
import java.util.Date

data class Interaction(
    var id: Long = 0L,
    var type: String = EntityRef.DEFAULT.value(),
    val subject: String = "",
    var instant: Date = Date(System.currentTimeMillis())
)
