/*
 * Screen body that shows the state's section list through CmcdSectionLayoutUi with 32 dp of bottom
 * padding. A SectionEventHandler built from onEvent is remembered across recompositions.
 * LazyListContent is passed along as a list builder carrying the same fragment, state, callback
 * and dirty mask.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.template_layout.CmcdSectionLayoutUi
import kotlinx.collections.immutable.PersistentList

internal class SectionsContent(
    private val fragment: CdEditSiteFragment,
    private val state: State,
    private val onEvent: (Event) -> Unit,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    override
    fun invoke(p1: Composer, p2: Int) {
        // Skips only when p2 and 0xb equals 2 and the composer is skipping. For example, p2 = 2
        // skips and p2 = 6 composes, since 6 and 0xb is 2 only when the composer is also skipping.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val sections: PersistentList<CmcdSection> = this.state.`data`.sections
            // Section event handler is remembered and only recreated when onEvent changes
            p1.startReplaceableGroup(1157296644)
            val changed: Boolean = p1.changed(onEvent)
            var handler: Any? = p1.rememberedValue()
            // The first composition finds Composer.Empty and builds the handler. Later passes keep
            // it unless onEvent changed.
            if (changed || handler === Composer.Empty) {
                handler = SectionEventHandler(onEvent)
                p1.updateRememberedValue(handler)
            }
            p1.endReplaceableGroup()
            // Sections come straight from state.data, so the layout shows whatever list the
            // current state holds.
            CmcdSectionLayoutUi(
                null,
                PaddingValues(bottom = 32.dp),
                sections,
                handler,
                null,
                null,
                null,
                LazyListContent(fragment, state, onEvent, dirty),
                null,
                p1,
                560,
                369
            )
        }
    }
}
