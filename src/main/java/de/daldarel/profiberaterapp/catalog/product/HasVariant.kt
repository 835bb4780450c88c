/*
 * Gives implementers a ProductVariant together with an oddRow flag.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.ProductVariant

interface HasVariant {
    val variant: ProductVariant
    val oddRow: Boolean
}
