/*
 * Maps loaded FilterInfo to a store transformation that applies LoadFacetsStateUpdate. It takes
 * accepted filters from the state given at construction, not the store's current state.
 */
package de.daldarel.profiberaterapp.catalog.filter

import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.util.flux.ExecutionContext

private class LoadFacetsTransform(
        private val context: ExecutionContext<*, FilterDialog.State, FilterDialog.Action>,
        private val state: FilterDialog.State
)
    : Function1<FilterInfo, Task<*>>
{
    override fun invoke(filterInfo: FilterInfo): Task<*>
    {
        return context.store.transform(
                LoadFacetsStateUpdate(filterInfo, state))
    }
}
