/*
 * Is the content drawn inside AppTheme for the sites screen. It sets the app bar from two string
 * resources, then shows ConstructionSitesScreen with the captured state and event callback. The
 * dirty flags captured from the outer lambda let the screen call reuse the earlier change checks
 * instead of testing state and onEvent again.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.pelnora.common.feedbacksystem.android.AppBarTitle

@Suppress("ktlint")
internal class ComposableSingletonsCdSitesFragmentKtLambda1Content(
    private val state: CdSitesViewModel.State,
    private val onEvent: (CdSitesViewModel.Event) -> Unit,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Masking with 11 keeps three low bits; e.g. changed 2 skips while the composer is
        // skipping, and changed 3 composes.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(671004094, changed, -1, "de.daldarel.profiberaterapp.fischer_connect.documentation.ui.ComposableSingletons\$CdSitesFragmentKt.lambda-1.<anonymous>.<anonymous> (CdSitesFragment.kt:80)")
            AppBarTitle(stringResource(R.string.fc_sites, composer, 0), stringResource(R.string.cd_construction_documentation, composer, 0), composer, 0, 0)
            // Keeps only the state and onEvent bits; e.g. dirty 146 gives 2 or 16, which is 18.
            ConstructionSitesScreen(state, onEvent, composer, (dirty and 14) or (dirty and 112))
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
