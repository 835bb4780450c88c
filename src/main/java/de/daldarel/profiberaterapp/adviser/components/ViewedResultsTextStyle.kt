/*
 * Styles the viewed-results label with a 16 sp size and 8 dp of top padding. It then subscribes
 * the label to state changes through ViewedResultsTextUpdater, so its text comes from state rather
 * than being set here.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

class ViewedResultsTextStyle(private val createComponentContext: RenderContext<Unit, State, Action>) :
        (AppCompatTextView) -> Unit {

    override fun invoke(component: AppCompatTextView) = with(component) {
        textSize = 16f

        topPadding = dip(8)

        // The label shows no count until a state that carries a fixing-advice response reaches the
        // updater.
        createComponentContext.onStateChanged(component, ViewedResultsTextUpdater(createComponentContext))
    }
}
