/*
 * Collects the execute-side dependencies of the dashboard component for one DashboardFragment and
 * a given configuration. Each property is filled once, while the object is constructed.
 * inject(...).value makes Koin resolve the stories service, the product DAO and both databases at
 * that moment, and lifecycle and OpenIdManager are read from the fragment.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.lifecycle.Lifecycle

import com.squareup.moshi.JsonAdapter

import de.daldarel.profiberaterapp.catalog.product.database.ProductDao
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.home.data.FischerStoriesService
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.sso.OpenIdManager

import org.koin.android.ext.android.inject

internal class DashboardExecuteArgs(
    override val fragment: DashboardFragment,
    override val configuration: FirebaseFischerConfig
) : DashboardFragment.ExecuteArgs<DashboardFragment> {
    /**
     * Shares the file-level tile list adapter instead of one from Koin.
     */
    override val listTilesAdapter: JsonAdapter<ArrayList<Tile.EditableTile>> = arrayListTilesAdapter
    override val fischerStoriesService: FischerStoriesService = fragment.inject<FischerStoriesService>().value
    override val productDao: ProductDao = fragment.inject<ProductDao>().value
    override val lifecycle: Lifecycle = fragment.lifecycle
    override val shoppingCartDatabase: ShoppingCartDatabase = fragment.inject<ShoppingCartDatabase>().value
    override val favoritesDatabase: FavoritesDatabase = fragment.inject<FavoritesDatabase>().value
    override val openIdManager: OpenIdManager = fragment.openIdManager
}
