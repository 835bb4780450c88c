/*
 * Carries out the assembly fragment's actions and returns a Task<Unit> for each one. OnCreate and
 * GalleryClick go to companion helpers that share the pager and the launcher holder.
 * SelectGalleryPage travels down to the pager child as SetPageIndex. OpenPdf opens the document's
 * URL from the hosting activity.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import bolts.Task
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.openPdf
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.HasFragment
import kotlin.jvm.internal.Ref

internal class ProductAssemblyActionHandler(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val mediaGalleryLauncher: Ref.ObjectRef<ActivityResultLauncher<Intent>>
) : (ExecutionContext<HasFragment<out ProductAssemblyFragment>, ProductAssemblyFragment.State, Action>, Action) -> Task<Unit> {
    /**
     * The when covers every Action subtype. The OnCreate helper's result is converted with
     * toUnitTask so that every branch yields a Task<Unit>.
     */
    override fun invoke(context: ExecutionContext<HasFragment<out ProductAssemblyFragment>, ProductAssemblyFragment.State, Action>, action: Action) = when (action) {
        is Action.OnCreate -> ProductAssemblyFragment.Companion.createComponentOnCreate(context, mediaGalleryLauncher, galleryPager).toUnitTask()
        is Action.GalleryClick -> ProductAssemblyFragment.Companion.createComponentOpenGalleryActivity(context, mediaGalleryLauncher, action.position)
        is Action.SelectGalleryPage ->
            galleryPager.dispatch(GalleryPagerComponent.Action.SetPageIndex(action.index))
        is Action.OpenPdf -> {
            // requireActivity throws if the fragment is not attached to an activity. Opening the
            // PDF runs synchronously, and the branch then returns a Unit task.
            val executionContextFragment = context.args.fragment.requireActivity()
            executionContextFragment.openPdf(Uri.parse(action.document.url))
            Unit.toUnitTask()
        }
    }
}
