/*
 * Turns each new fragment state into a favorite-status observation for that state's variant id and
 * the device's default locale, with FavoriteInvalidateLambda reacting to status changes.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import de.daldarel.profiberaterapp.favorites.database.observeIsFavorite
import de.pelnora.common.util.flux.ExecutionContext
import java.util.Locale

internal class FavoriteStateObserver(
    private val executionContext: ExecutionContext<ProductVariantFragment.ExecuteArgs<*>, ProductVariantFragment.State, ProductVariantFragment.Action>
) : Function1<ProductVariantFragment.State, Task<*>?> {
    override fun invoke(newState: ProductVariantFragment.State): Task<*>? {
        // Returns whatever task observeIsFavorite yields, possibly null; the locale is read again
        // on every call.
        return executionContext.observeIsFavorite(
            newState.variant.id,
            Locale.getDefault(),
            FavoriteInvalidateLambda(executionContext)
        )
    }
}
