/*
 * Wraps a ProductVariant and an oddRow flag in one of two parcelable display states, Default or
 * Expanded, both supplying the HasVariant properties.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over it needs only the Default and Expanded branches.
 */
sealed class ProductVariantDisplay : HasVariant, Parcelable {

    @Parcelize
    data class Default(
        override val variant: ProductVariant,
        override val oddRow: Boolean
    ) : ProductVariantDisplay()

    /**
     * Holds the same fields as Default; only the subclass type tells the two states apart.
     */
    @Parcelize
    data class Expanded(
        override val variant: ProductVariant,
        override val oddRow: Boolean
    ) : ProductVariantDisplay()
}
