/*
 * A one-argument function object that ignores its input and returns null; its single shared
 * instance is the content-type selector for the autocomplete list.
 */
package app.uicommon.composable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default content type for every list entry.
public final class NoOpItemSelector extends Lambda<Void> implements Function1<Object, Void>
    {
        public static final NoOpItemSelector Instance = new NoOpItemSelector();

        public NoOpItemSelector()
        {
            super(1);
        }

        @Override
        public final Void invoke(Object it) {
            return null;
        }
    }
