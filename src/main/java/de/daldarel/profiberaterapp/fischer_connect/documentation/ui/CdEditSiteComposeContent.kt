/*
 * Composable body that renders the fragment's ComposeLayout with the captured state and event
 * callback, unless the composer reports that this group can be skipped.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State
import de.pelnora.common.navigation.ScreenPropertiesImpl

internal class CdEditSiteComposeContent(
    private val fragment: CdEditSiteFragment,
    private val state: State,
    private val onEvent: (Event) -> Unit,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    override
    fun invoke(p1: Composer, p2: Int) {
        // Skips only when p2 and 0xb equals 2 and the composer is skipping. For example, p2 = 2
        // skips and p2 = 3 composes.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Passes on the 0x70 and 0xe bits of dirty, with the stability flag shifted left by 6.
            fragment.ComposeLayout(
                state,
                onEvent,
                p1,
                (dirty and 0x70) or (dirty and 0xe) or (ScreenPropertiesImpl.`$stable` shl 6)
            )
        }
    }
}
