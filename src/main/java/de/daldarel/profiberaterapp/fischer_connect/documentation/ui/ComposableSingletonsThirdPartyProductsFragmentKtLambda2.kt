/*
 * Provides a composable body that takes no parameters and emits no UI. When it runs, it only opens
 * and closes a trace section if tracing is active. Otherwise it skips to the group end under the
 * same flag rule as the other bodies.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("ktlint")
internal object ComposableSingletonsThirdPartyProductsFragmentKtLambda2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(181125637, changed, -1, "de.daldarel.profiberaterapp.fischer_connect.documentation.ui.ComposableSingletons\$ThirdPartyProductsFragmentKt.lambda-2.<anonymous> (ThirdPartyProductsFragment.kt:166)")
            // No content is emitted between the two trace calls.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
