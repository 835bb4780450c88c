/*
 * Creates the product variant fragment from a ProductVariant definition parameter and optional
 * screen properties.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.pelnora.common.navigation.ScreenPropertiesImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductVariantFragmentFactory : (Scope, DefinitionParameters) -> Fragment {

    override fun invoke(
        factory: Scope,
        parameterAccessor: DefinitionParameters
    ): Fragment {
        val productVariant = parameterAccessor.get<ProductVariant>()

        // The variant is read with get but the screen properties with getOrNull, so callers may
        // leave them out and the fragment then receives null.
        return ProductVariantFragment.newInstance(
            variant = productVariant,
            screenProperties = parameterAccessor.getOrNull<ScreenPropertiesImpl>(ScreenPropertiesImpl::class)
        )
    }
}
