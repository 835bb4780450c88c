package de.daldarel.profiberaterapp.catalog.filter

import bolts.CancellationTokenSource
import kotlin.jvm.functions.Function1

// Drops the progress only when it still belongs to this cancellation source.
internal class ClearProgress(private val cancellation: CancellationTokenSource) :
    Function1<FilterDialog.State, FilterDialog.State> {
    /**
     * The check uses equals. A null progress stays null, and progress from another source is kept.
     */
    override fun invoke(state: FilterDialog.State) =
        state.copy(progress = state.progress.takeIf { cancellation != it?.second })
}
