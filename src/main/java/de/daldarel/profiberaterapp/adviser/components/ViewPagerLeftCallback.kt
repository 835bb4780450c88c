/*
 * Callback that runs after the search result dismissal. It calls AdviserComponent.viewPagerLeft
 * with the stored context and pager reference only when the result is false, and does nothing when
 * it is true.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.ExecutionContext

import kotlin.Unit
import kotlin.jvm.internal.Ref

internal class ViewPagerLeftCallback(
    private val goBackContext: ExecutionContext<*, AdviserComponent.State, AdviserComponent.Action>,
    private val adviserViewPager: Ref.ObjectRef<*>
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (!result)
            AdviserComponent.viewPagerLeft(
                goBackContext,
                adviserViewPager
            )
    }
}
