/*
 * Lets a lifecycle owner expose the shopping cart Room database to observers.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import androidx.lifecycle.LifecycleOwner

interface HasShoppingCartDatabase : LifecycleOwner {
    val shoppingCartDatabase: ShoppingCartDatabase
}
