/*
 * Extracts the payload from a LoadResult, substituting a caller-supplied value when there is no
 * usable data.
 */
package app.loadstate;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public abstract class ResultKt {
    /**
     * Returns Success data when it is non-null; otherwise calls fallback with the Error's
     * exception, or with null for a Success holding null or any other subtype. Example:
     * Success(null) gives fallback(null).
     */
    public static final Object valueOrElse(LoadResult result, Function1 fallback) {
        Intrinsics.checkNotNullParameter(result, "<this>");
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        LoadResult.Success success = null;
        if (result instanceof LoadResult.Success) {
            success = (LoadResult.Success) result;
        }
        if (success != null) {
            Object obj = success.getData();
            Object value = obj;
            if (value != null) {
                return value;
            }
        }
        return fallback.invoke(result instanceof LoadResult.Error ? ((LoadResult.Error) result).getException() : null);
    }

    /**
     * Returns Success data, or obj when the result is not a Success or its data is null; obj may
     * itself be null.
     */
    public static final Object valueOrDefault(LoadResult result, Object obj) {
        Intrinsics.checkNotNullParameter(result, "<this>");

        Object value = null;
        if (result instanceof LoadResult.Success) {
            value = ((LoadResult.Success) result).getData();
        }
        if (value == null) {
            value = obj;
        }
        return value;
    }
}
