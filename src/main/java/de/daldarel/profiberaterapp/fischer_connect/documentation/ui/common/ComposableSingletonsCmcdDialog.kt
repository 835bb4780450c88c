/*
 * Provides two shared composable lambdas that draw the duplicate dialogs with fixed sample
 * arguments, so callers reuse one instance each. Each value is built with composableLambdaInstance
 * and cast to the Composer-and-Int function type, so it can be invoked wherever a composable
 * without parameters is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.pelnora.common.util.DebugLog

@Suppress("ClassName", "UNCHECKED_CAST")
object ComposableSingletonsCmcdDialog {
    internal val duplicateAreaDialog: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1293840596,
        false,
        @Composable {
            // Shows the area duplicate dialog for a sample area id and name. The first callback
            // does nothing, and the second only logs what it receives.
            DuplicateDialog(
                AreaId("AreaId"),
                "1. Stock",
                R.string.cd_duplicate_area_name_switch,
                {},
                {
                    // Logs the received value's properties, with its duplicates in parentheses.
                    DebugLog.d("DuplicateAreaDialog", "${it.properties} (${it.duplicates})")
                }
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val duplicateFirestopDocumentDialog: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -893662354,
        false,
        @Composable {
            // Both callbacks are empty, so nothing the dialog reports back has any effect.
            DuplicateFirestopDocument("Wall 01", {}) {}
        }
    ) as Function2<Composer, Int, Unit>
}
