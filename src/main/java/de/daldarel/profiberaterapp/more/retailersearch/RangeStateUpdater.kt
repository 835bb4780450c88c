/*
 * Reducer that copies the minimum and maximum of a retailer search range into the dialog state.
 * Every other state field is kept as it was.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchRange

internal class RangeStateUpdater(
    private val range: RetailerSearchRange
) : (RetailerFilterDialog.State) -> RetailerFilterDialog.State {
    override fun invoke(state: RetailerFilterDialog.State): RetailerFilterDialog.State {
        return state.copy(
            minimum = range.minimum,
            maximum = range.maximum
        )
    }
}
