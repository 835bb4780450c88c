/*
 * Treats two cart entities as the same item when their ids match.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity

internal object SameCartItemId : (ShoppingCartItemEntity?, ShoppingCartItemEntity?) -> Boolean {
    /**
     * Both null counts as equal, and so does one null item with an entity whose id is null.
     */
    override fun invoke(oldItem: ShoppingCartItemEntity?, newItem: ShoppingCartItemEntity?): Boolean =
        oldItem?.id == newItem?.id
}
