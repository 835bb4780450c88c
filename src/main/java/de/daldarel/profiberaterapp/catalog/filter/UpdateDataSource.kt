/*
 * Adapts a state callback to FilterDialog.updateDataSource. It forwards the given state together
 * with the captured context, scroll view and items view references.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.widget.ScrollView
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref.ObjectRef

class UpdateDataSource(
    private val context: ExecutionContext,
    private val scrollView: ObjectRef<ScrollView?>,
    private val itemsView: ObjectRef<ExpandablePagedItemsView?>
) : Function1<FilterDialog.State, Unit> {
    override fun invoke(it: FilterDialog.State) {
        FilterDialog.updateDataSource(context, scrollView, itemsView, it)
    }
}
