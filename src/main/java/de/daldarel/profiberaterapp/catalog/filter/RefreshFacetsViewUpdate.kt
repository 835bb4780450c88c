/*
 * Forwards a new state to FilterDialog.Companion.updateDataSource together with the execution
 * context and the scroll and adapter holders. The holders are read only at call time, so views
 * assigned after construction are still used.
 */
package de.daldarel.profiberaterapp.catalog.filter

import androidx.core.widget.NestedScrollView
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

internal class RefreshFacetsViewUpdate(
        private val context: ExecutionContext,
        private val scrollView: Ref.ObjectRef<NestedScrollView>,
        private val itemsView: Ref.ObjectRef<FilterDialog.Companion.FastAdapter>
)
    : Function1<FilterDialog.State, Unit>
{
    override fun invoke(state: FilterDialog.State)
    {
        FilterDialog.Companion.updateDataSource(context,
                                                scrollView,
                                                itemsView,
                                                state)
    }
}
