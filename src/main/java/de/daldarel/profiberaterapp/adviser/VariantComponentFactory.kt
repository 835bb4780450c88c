/*
 * Builds the product-variant child component by passing the capacitor to
 * ProductVariantFragment.createComponent, with null as its second argument.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object VariantComponentFactory :
        Function1<FluxCapacitor, FluxComponent> {
    override fun invoke(capacitor: FluxCapacitor): FluxComponent {
        return ProductVariantFragment.createComponent(capacitor, null)
    }
}
