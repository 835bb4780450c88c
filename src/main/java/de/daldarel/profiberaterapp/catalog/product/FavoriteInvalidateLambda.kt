/*
 * Callback for a favorite observer: whatever favorite value arrives, including null, it only asks
 * the fragment's activity to rebuild its options menu.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.favorites.database.FavoriteEntity
import de.pelnora.common.util.flux.ExecutionContext

internal class FavoriteInvalidateLambda(
    private val executionContext: ExecutionContext<ProductVariantFragment.ExecuteArgs<*>, ProductVariantFragment.State, ProductVariantFragment.Action>
) : Function1<FavoriteEntity?, Unit> {
    // Rebuilds the options menu whenever the favorite entry changes
    override fun invoke(favorite: FavoriteEntity?) {
        // When the fragment has no activity, the call chain stops at null and nothing is rebuilt.
        executionContext.args.fragment.activity?.invalidateOptionsMenu()
    }
}
