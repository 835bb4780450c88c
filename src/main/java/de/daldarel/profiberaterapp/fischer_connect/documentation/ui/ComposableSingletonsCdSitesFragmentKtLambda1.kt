/*
 * Renders the construction-sites screen inside AppTheme. It first folds the caller's change flags
 * together with the composer's own checks on state and onEvent into one dirty value. When nothing
 * relevant changed and the composer is skipping, it jumps past the group. Otherwise it opens a
 * trace section if one is running and composes the themed content.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.theme.AppTheme

@Suppress("ktlint")
internal object ComposableSingletonsCdSitesFragmentKtLambda1 : Function4<CdSitesViewModel.State, (CdSitesViewModel.Event) -> Unit, Composer, Int, Unit> {
    override fun invoke(state: CdSitesViewModel.State, onEvent: (CdSitesViewModel.Event) -> Unit, composer: Composer, changed: Int) {
        // Record whether state and onEvent changed so recomposition can be skipped
        var dirty = if ((changed and 14) == 0) changed or (if (composer.changed(state)) 4 else 2) else changed
        if ((changed and 112) == 0) dirty = dirty or (if (composer.changedInstance(onEvent)) 32 else 16)
        // Runs the body unless the masked flags equal 146 while the composer is skipping; e.g.
        // changed 0 with an unchanged state gives 2, an unchanged onEvent adds 16, and dirty 18
        // still composes.
        if ((dirty and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(1094066504, dirty, -1, "de.daldarel.profiberaterapp.fischer_connect.documentation.ui.ComposableSingletons\$CdSitesFragmentKt.lambda-1.<anonymous> (CdSitesFragment.kt:79)")
            // dirty is passed into the content object so the inner screen can reuse these change
            // results.
            AppTheme(false, composableLambda(composer, 671004094, true, ComposableSingletonsCdSitesFragmentKtLambda1Content(state, onEvent, dirty)), composer, 48, 1)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
