/*
 * Feeds the gallery's state to the gallery pager. When the gallery sub-state picked by
 * GalleryPagerStateKey changes, the listener bound to the frame passes the new value to a
 * GalleryMediaSetter built around the pager child component.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.Unit

class GalleryPagerAttach(
    private val context: RenderContext<Unit, State, Action>,
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>
) : (View) -> Unit
{
    override fun invoke(galleryFrame: View)
    {
        // Each invocation creates its own GalleryMediaSetter, so every attached frame holds a
        // separate setter for the same pager.
        context.onStateValueChanged(galleryFrame, GalleryPagerStateKey, GalleryMediaSetter(galleryPager))
    }
}
