// Stand-in for Material 3 Compose (androidx.compose.material3): CardKt, the file of the card,
// under the name its Java callers use; it hands on to the stand-in's Card.
package androidx.compose.material3;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function3;

public final class CardKt {
    private CardKt() {
    }

    /** Card, with the composer, change flags and defaults mask the Compose compiler passes. */
    public static void Card(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation, BorderStroke border,
            Function3 content, Composer composer, int changed, int defaults) {
        SurfaceKt.Card(modifier, shape, colors, elevation, border, content, composer, changed, defaults);
    }
}
