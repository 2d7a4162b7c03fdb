package app.localstorage.dao

import de.meldalio.mail.localstorage.room.model.Interaction
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Access to the Interaction table: what the user did with a mail or another subject, and when.
 * Room's generated [InteractionDaoImpl] implements it.
 */
interface InteractionDao {
    fun clear(): Unit
    fun getPagingSource(after: Date): Flow<Interaction?>
    fun removeOrphanMailInteractions(): Unit
    fun findByTypeAndSubject(type: String, subject: String): Interaction?
    fun findByTypes(type: String, otherType: String): List<Interaction>
    fun getAllBefore(gracePeriodInstant: Date): List<Interaction>
    fun getAllAfter(after: Date): List<Interaction>
    fun insert(interaction: Interaction): Long
    fun update(interaction: Interaction): Int
    fun insertAll(vararg interaction: Interaction): List<Long>
}
