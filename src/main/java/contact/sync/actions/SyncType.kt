package contact.sync.actions

/**
 * Die Arten der Synchronisation eines Kontakts zwischen dem Gerät und remote.
 */
enum class SyncType {
    InsertOnLocal,
    UpdateOnLocal,
    InsertOnRemote,
    UpdateOnRemote,
    DeleteOnRemote,
    None,
}
