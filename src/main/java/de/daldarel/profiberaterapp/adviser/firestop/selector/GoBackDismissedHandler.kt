/*
 * Callback that receives whether a component was dismissed. When it was dismissed, it does
 * nothing. Otherwise it calls createComponentViewPagerLeft with the go-back context and the shared
 * pager callback Ref.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.flux.ExecutionContext

import kotlin.jvm.internal.Ref

class GoBackDismissedHandler(
        private val goBack: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>,
        private val adviserViewPager: Ref.ObjectRef<(Int) -> Unit>
) : (Boolean) -> Unit {

    override fun invoke(dismissed: Boolean) {
        if (dismissed)
            return

        createComponentViewPagerLeft(goBack, adviserViewPager)
    }

}
