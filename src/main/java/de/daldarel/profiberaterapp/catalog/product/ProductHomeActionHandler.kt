/*
 * Maps each ProductHomeComponent action to its effect and returns a Bolts Task: setup on creation,
 * opening the gallery activity, YouTube playback, page selection passed on to the gallery pager
 * child, and opening subviews through a store read. The pager child and the launcher reference are
 * injected once and shared by every action.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.Task
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.YoutubeActivity
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import kotlin.jvm.internal.Ref

internal class ProductHomeActionHandler(
    private val galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
    private val mediaGalleryLauncher: Ref.ObjectRef<*>) : (ExecutionContext<*, ProductHomeComponent.State, ProductHomeComponent.Action>, ProductHomeComponent.Action) -> Task<*> {
    override fun invoke(execution: ExecutionContext<*, ProductHomeComponent.State, ProductHomeComponent.Action>, action: ProductHomeComponent.Action): Task<*> = when (action) {
        is ProductHomeComponent.Action.LifecycleAction -> if (action.action is FragmentAction.OnCreate) {
            // Only OnCreate runs setup with the launcher reference, and other lifecycle actions
            // finish at once.
            ProductHomeComponent.onCreate(execution, mediaGalleryLauncher)
            Unit.toUnitTask()
        } else execution.toUnitTask()

        is ProductHomeComponent.Action.GalleryClick -> ProductHomeComponent.openGalleryActivity(
            execution, mediaGalleryLauncher, action.position
        ).toUnitTask()

        is ProductHomeComponent.Action.PlayVideo -> {
            // The execution args must be a HasFragment, and any other type throws
            // ClassCastException.
            val fragment: HasFragment<*> = (execution.args as HasFragment<*>)
            // requireContext throws if the fragment is not attached.
            fragment.fragment.startActivity(
                YoutubeActivity.newIntent(
                    fragment.fragment.requireContext(), action.video.videoId
                )
            )
            // The task is already complete as soon as the activity start has been requested.
            Task.forResult(Unit)
        }

        is ProductHomeComponent.Action.SelectGalleryPage -> galleryPager.dispatch(
            GalleryPagerComponent.Action.SetPageIndex(action.index)
        )

        is ProductHomeComponent.Action.OpenSubview -> execution.store.read(
            callback = ProductHomeOpenSubviewReader(
                action = action,
                context = execution
            )
        ).toUnitTask()
    }
}
