package migration.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.meldalio.mail.R
import migration.model.MigrationDrawables

/** The migration screen's fixed composable pieces, made once. */
object MigrationScreenSingletons {
    @JvmField
    val lambdas = Lambdas()

    class Lambdas {
        /** The icon of the notice about accounts that were not taken over. */
        val dialogContent: @Composable () -> Unit = {
            Icon(painter = painterResource(MigrationDrawables.infoIcon), contentDescription = null)
        }

        /** The label of the button that goes on to the app. */
        val buttonContent: @Composable () -> Unit = {
            Text(text = stringResource(R.string.migration_continue))
        }
    }
}
