/*
 * Postpones opening a product variant until the fragment resumes.
 */
package de.daldarel.profiberaterapp.catalog.root

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.State
import de.pelnora.common.util.flux.ExecutionContext

class ProductVariantOpener(
    private val context: ExecutionContext<ExecuteArgs<*>, State, Action>,
    private val productVariant: ProductVariant
) : DefaultLifecycleObserver {
    /**
     * The observer removes itself from the fragment's lifecycle after dispatching, so
     * OpenProductVariant is sent only on the first resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        context.dispatch(Action.OpenProductVariant(productVariant))
        (context.args as ExecuteArgs<*>).fragment.lifecycle.removeObserver(this)
    }
}
