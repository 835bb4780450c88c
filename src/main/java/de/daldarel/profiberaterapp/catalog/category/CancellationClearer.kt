package de.daldarel.profiberaterapp.catalog.category

// Clears the cancellation only if the state still holds the one that belongs to this load.
class CancellationClearer(private val cancellation: bolts.CancellationTokenSource) : (de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State) -> de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State by ({ state ->
        if (cancellation == state.cancellation) { state.copy(cancellation = null) } else { state }
    })
