/*
 * Builds the arguments for the product-variant child component from the parent screen's arguments.
 * Render args are passed through by a cast. Execute args join the parent fragment and its
 * lifecycle with five services and databases taken from the Koin root scope.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.pelnora.common.util.flux.InjectionContext
import org.koin.core.context.GlobalContext

internal object VariantComponentArgsMapper :
        Function3<InjectionContext,
                UseCasesMultiProductVariantFragment.RenderArgs,
                UseCasesMultiProductVariantFragment.ExecuteArgs,
                Pair<ProductVariantFragment.RenderArgs, ProductVariantFragment.ExecuteArgs<*>>> {
    override fun invoke(ctx: InjectionContext,
                        args: UseCasesMultiProductVariantFragment.RenderArgs,
                        execute: UseCasesMultiProductVariantFragment.ExecuteArgs): Pair<
            ProductVariantFragment.RenderArgs,
            ProductVariantFragment.ExecuteArgs<*>> = Pair(
            (args as ProductVariantFragment.RenderArgs),
            ProductVariantFragment.ExecuteArgs(execute.fragment, execute.fragment.lifecycle,
                    retailConnectService = lazy { GlobalContext.get()
                            .scopeRegistry.rootScope.get<RetailConnectService>() }.value,
                    retailerAvailabilityService = lazy { GlobalContext.get()
                            .scopeRegistry.rootScope.get<RetailerAvailabilityService>() }.value,
                    shoppingCartRepository = lazy { GlobalContext.get()
                            .scopeRegistry.rootScope.get<ShoppingCartRepository>() }.value,
                    shoppingCartDatabase = lazy { GlobalContext.get()
                            .scopeRegistry.rootScope.get<ShoppingCartDatabase>() }.value,
                    favoritesDatabase = lazy { GlobalContext.get()
                            .scopeRegistry.rootScope.get<FavoritesDatabase>() }.value
            )
    )
}
