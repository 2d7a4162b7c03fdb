package contact.sync.actions

import timber.log.Timber
import app.loadstate.LoadResult
import app.sync.contacts.ContactRecord

/**
 * Wer diese Klasse erbt, muss die Methode [syncContacts] implementieren. Je nach Art der
 * Synchronisation werden sich die Parameter der implementierten Syncaktion von außen bestimmen
 * lassen (siehe [DeleteOnRemoteAction], [UpdateOnRemoteAction] oder [UpdateOnLocalAction]).
 *
 * Die Synchronisation der Daten erfolgt immer zwischen den Daten, die in der App stehen und
 * den Daten, die man online über die API bekommen kann.
 */
internal abstract class SyncAction(val type: SyncType) : Comparable<SyncAction> {
    /**
     * A set, so the same exception instance is kept only once. Errors from every step gather here
     * and are never cleared by this class.
     */
    val errors: MutableSet<Exception> = mutableSetOf()
    /**
     * Ordering follows the type alone, so two actions of one type compare as equal.
     */
    override fun compareTo(other: SyncAction) = type.compareTo(other.type)
    override fun equals(other: Any?)= when  {
        this === other -> true
        // Equality needs the same concrete class and the same type. hashCode uses only the type,
        // which keeps it consistent with this.
        this::class.java != other?.javaClass -> false
        else -> type == (other as SyncAction).type
    }

    abstract suspend fun syncContacts(contacts: Iterable<ContactRecord>)
    /**
     * @see syncContacts Tatsächliche Implementierung innerhalb der syncContacts-Funktion
     */
    suspend fun sync(contacts : Iterable<ContactRecord>){
        // count() walks the Iterable here, in syncContacts and again below. A one-shot Iterable
        // would be used up before the sync runs.
        Timber.tag("CONTACTS_SYNC").d("Starting sync $type for ${contacts.count()} contact(s).")
        syncContacts(contacts)
        Timber.tag("CONTACTS_SYNC").d("Sync ${type.name} was executed for ${contacts.count()} contact(s).")
    }

    /**
     * Merkt sich die Exception eines fehlgeschlagenen Ergebnisses und gibt das Ergebnis unverändert zurück.
     */
    fun <T> recordResult(result: LoadResult<T>): LoadResult<T> {
        // An Error without an exception is passed through and not recorded.
        if (result is LoadResult.Error && result.exception != null) {
            errors.add(result.exception)
        }

        return result
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
