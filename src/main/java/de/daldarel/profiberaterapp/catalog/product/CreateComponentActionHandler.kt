/*
 * Routes each action of the product technical-data screen to its effect and returns a Task for the
 * caller. OnCreate and OpenPdf run at once and return a finished unit task. SelectGalleryPage
 * hands the index to the gallery pager child component and returns that dispatch's task.
 * GalleryClick defers to openGalleryActivity with the clicked position. The pager and the launcher
 * holder given at construction are shared with these helpers.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.net.Uri
import bolts.Task
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.openPdf
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.HasFragment
import kotlin.jvm.internal.Ref

internal class CreateComponentActionHandler(private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>, private val mediaGalleryLauncher: Ref.ObjectRef<*>) : Function2<ExecutionContext<*, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>, ProductTechnicalDataFragment.Action, Task<*>> {
    override fun invoke(context: ExecutionContext<*, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>, action: ProductTechnicalDataFragment.Action): Task<*> {
        // The when has no else, so every Action subtype needs a branch here before the code
        // compiles.
        return when (action) {
            is ProductTechnicalDataFragment.Action.OnCreate -> {
                // The setup helper receives the shared launcher holder and pager; a completed unit
                // task is returned so this branch yields a Task like the others.
                createComponentOnCreate(context, mediaGalleryLauncher, galleryPager)
                Unit.toUnitTask()
            }
            is ProductTechnicalDataFragment.Action.SelectGalleryPage ->
                // Forward the action to the galleryPager component
                galleryPager.dispatch(GalleryPagerComponent.Action.SetPageIndex(action.index))
            is ProductTechnicalDataFragment.Action.GalleryClick -> openGalleryActivity(context, mediaGalleryLauncher, action.position)
            is ProductTechnicalDataFragment.Action.OpenPdf -> {
                (context.args as HasFragment<*>).fragment
                        .requireActivity()
                        .openPdf(Uri.parse(action.document.url))
                // The cast of context.args above throws if args does not implement HasFragment,
                // and requireActivity throws if the fragment is not attached.
                Unit.toUnitTask()
            }
        }
    }
}
