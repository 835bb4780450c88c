/*
 * Holds parcelable cart state; when hasShoppingCart is not passed, it is computed from two config
 * calls each time an instance is built.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcelable
import de.daldarel.profiberaterapp.configuration.FirebaseNexmartConfig
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.firebaseNexmartConfig
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShoppingCart(
    val hasShoppingCart: Boolean = firebaseNexmartConfig() != FirebaseNexmartConfig.NONE && firebaseFischerConfig().hasShoppingCart,
    val shoppingCartCount: Int = 0
) : Parcelable {
    /**
     * A count of zero or below hides the badge even when a cart exists.
     */
    val isBadgeVisible
        get() = hasShoppingCart && shoppingCartCount > 0
}
