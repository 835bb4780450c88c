/*
 * Sends the dialog's accepted filters to the fragment-result listener under the key "filter_info",
 * then dismisses the dialog. The fragment comes from the execution context's args, which must be
 * FilterDialog.ExecuteArgs, or the cast throws.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext

private class DismissDialogStateConsumer(
        private val context: ExecutionContext<*, FilterDialog.State, FilterDialog.Action>)
    : Function1<FilterDialog.State, Unit>
{
    override fun invoke(state: FilterDialog.State)
    {
        val fragment = (context.args as FilterDialog.ExecuteArgs<*>).fragment
        // An empty Bundle means no filters: either nothing was accepted, or withActiveFilters left
        // a null or empty filter list.
        val result = when (val filterInfo = state.acceptedFilters?.withActiveFilters()) {
            null -> Bundle()
            else -> when {
                filterInfo.filters.isNullOrEmpty() -> Bundle()
                else -> Bundle().apply {
                    // The result is stored under the simple class name of the parcelable
                    val key = FilterInfo::class.java.simpleName
                    // On a freshly created Bundle this guard cannot fail.
                    check(!containsKey(key)) { "Bundle already contains key: $key" }
                    DebugLog.d("BundleExtension", "simpleName: $key")
                    putParcelable(key, filterInfo)
                }
            }
        }

        fragment.setFragmentResult("filter_info", result)

        (context.args as FilterDialog.ExecuteArgs<*>)
               .fragment.dismiss()
    }
}
