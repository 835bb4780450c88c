/*
 * Replaces the shopping cart count in the state with the given count and copies everything else
 * unchanged.
 */
package de.daldarel.profiberaterapp.catalog.category

class CartCountUpdater(val count: Int) : (de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State) -> de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State by ({ s -> s.copy(shoppingCart = s.shoppingCart.copy(shoppingCartCount = count)) })
