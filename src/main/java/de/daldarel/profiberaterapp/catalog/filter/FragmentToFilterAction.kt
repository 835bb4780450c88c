/*
 * Maps fragment lifecycle events to filter-dialog actions. Only OnResume yields one,
 * LoadAllFilters, so the filters are reloaded on each resume. All other listed events map to null.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.pelnora.common.util.flux.FragmentAction
import kotlin.jvm.functions.Function1

object FragmentToFilterAction : Function1<FragmentAction, FilterDialog.Action?> {

    override fun invoke(action: FragmentAction): FilterDialog.Action? = when (action) {
        is FragmentAction.OnCreate,
        is FragmentAction.OnStart -> null

        is FragmentAction.OnResume -> FilterDialog.Action.LoadAllFilters

        is FragmentAction.OnPause,
        is FragmentAction.OnStop,
        is FragmentAction.OnDestroyView,
        is FragmentAction.OnDestroy,
        is FragmentAction.OnActivityResult,
        is FragmentAction.OnConfigurationChanged,
        is FragmentAction.OnBackPressed -> null
    }
}
