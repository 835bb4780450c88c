/*
 * Shows NoConstructionSitesContentScreen as a reusable composable body that takes no parameters
 * and holds no state of its own. It follows the same skip rule as the other singleton bodies and
 * wraps the call in a trace section only when tracing is active.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.NoConstructionSitesContentScreen

@Suppress("ktlint")
internal object ComposableSingletonsCdSitesFragmentKtLambda2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Composes unless the low flags read 2 and the composer is skipping.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(1071908687, changed, -1, "de.daldarel.profiberaterapp.fischer_connect.documentation.ui.ComposableSingletons\$CdSitesFragmentKt.lambda-2.<anonymous> (CdSitesFragment.kt:156)")
            NoConstructionSitesContentScreen(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
