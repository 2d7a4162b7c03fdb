package licenses

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The licences list's shared composable lambdas, one instance each. */
object LicensesScreenSingletons {
    /** The item after the last library: an empty space that ends the list. */
    val footerContent: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier) }
}
