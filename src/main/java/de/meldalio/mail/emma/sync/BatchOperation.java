package de.meldalio.mail.emma.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class gathers ContentProviderOperations, applies them as a batch to the ContentProvider and collects
 * the Uris which resulted from adding the data to the content provider
 */
public final class BatchOperation {

    /**
     * Log tag; it always equals the simple class name "BatchOperation".
     */
    public static final String TAG = BatchOperation.class.getSimpleName();
    public final String authority;
    public final ArrayList<ContentProviderOperation> operations;
    public final List<Uri> resultUris;
    public final ContentResolver resolver;
    public final int sizeThreshold;

    /**
     * The threshold is fixed per instance. Operations and Uris start empty and only ever grow
     * through add().
     */
    public BatchOperation(ContentResolver contentResolver, String authority, int sizeThreshold) {
        this.authority = authority;
        this.resolver = contentResolver;
        this.sizeThreshold = sizeThreshold;

        operations = new ArrayList<ContentProviderOperation>();
        resultUris = new ArrayList<Uri>();
    }

    /**
     * Execute the operations, and therefore save everything in the ContentProvider
     *
     * @return the list of resource Uris of the just inserted objects
     * @throws OperationApplicationException if the provider rejects the batch
     * @throws RemoteException if the provider's process could not be reached
     */
    private List<Uri> execute() throws OperationApplicationException, RemoteException {
        // An empty batch never reaches the resolver, so no provider call is made. The result is a
        // fresh empty list rather than the shared field.
        if (operations.isEmpty()) {
            return new ArrayList<>(0);
        }

        // This local list shadows the field of the same name. The caller merges it into the field,
        // so the field is not written twice per batch.
        final List<Uri> resultUris = new ArrayList<Uri>(operations.size());
        try {
            // applyBatch returns one result per operation, in operation order. The Uris collected
            // below therefore line up with the order in which add() queued the operations.
            ContentProviderResult[] results = resolver.applyBatch(authority, operations);
            if (results != null && results.length > 0) {
                for (ContentProviderResult result : results) {
                    // Only insert results carry a Uri. Updates and deletes report a count instead,
                    // so their entries in this list are null.
                    resultUris.add(result.uri);
                }
            }
        } catch (OperationApplicationException | RemoteException e) {
            // The failure goes on to the caller, and the failed batch stays queued.
            Logger.error(TAG, "storing data failed", e);
            throw e;
        }
        // The queue is cleared only after the batch was applied.
        operations.clear();

        return resultUris;
    }

    /**
     * Add a contentProviderOperation to be done in a batch
     *
     * @param contentProviderOperation the operation to add to the batch
     * @throws OperationApplicationException if the provider rejects the batch
     * @throws RemoteException if the provider's process could not be reached
     */
    public void add(ContentProviderOperation contentProviderOperation) throws OperationApplicationException, RemoteException {
        operations.add(contentProviderOperation);
        if (sizeThreshold >= operations.size()) {
            resultUris.addAll(execute());
        }
    }

    /**
     * Return the current size of the operations list
     *
     * @return current size of the operations list
     */
    public int size() {
        // This counts only operations still queued, not those already applied.
        return operations.size();
    }
}
