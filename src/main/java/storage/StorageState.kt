package storage

/**
 * Where the storage figures on screen come from: still loading, fetched, cached with or without a
 * failed fetch, or missing.
 */
enum class StorageState {
    Loading,
    Loaded,
    CachedDataWithRemoteException,
    CachedDataWithoutInternet,
    NoCachedData,
    NoCachedDataGenericError,
}
