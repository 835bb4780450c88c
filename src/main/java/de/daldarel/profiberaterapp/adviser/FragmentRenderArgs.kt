/*
 * Supplies the render arguments for the multi-product-variant fragment by pairing the given
 * lifecycle holder with the fragment's lifecycle.
 */
package de.daldarel.profiberaterapp.adviser

import androidx.lifecycle.Lifecycle
import de.daldarel.profiberaterapp.adviser.UseCasesMultiProductVariantFragment.RenderArgs
import de.pelnora.common.util.livedata.LifecycleHolder

internal class FragmentRenderArgs(
    override val lifecycleHolder: LifecycleHolder,
    fragment: UseCasesMultiProductVariantFragment
) : RenderArgs {
    /**
     * Always false here, and webShopBaseUrl is always empty.
     */
    override val hasWebShoppingCart: Boolean = false

    /**
     * Read once at construction, and the fragment itself is not kept as a field.
     */
    override val lifecycle: Lifecycle = fragment.lifecycle

    override val webShopBaseUrl: String = ""
}
