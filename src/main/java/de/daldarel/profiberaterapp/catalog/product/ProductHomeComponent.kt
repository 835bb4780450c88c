/*
 * Builds a flux component for a product detail screen that shows a media pager plus a list of
 * section entries derived from the product. The companion's create wires a child gallery pager
 * into the parent state through a get/set lens on galleryState. It also registers a gallery result
 * launcher when the fragment is created. Each incoming Action is then routed to that launcher, a
 * video activity, the child pager or a subview handler. State.initState decides which sections
 * appear and seeds the pager at index 0. The lateinit launcher is shared by onCreate and
 * openGalleryActivity, so a GalleryClick must only run after the OnCreate lifecycle action.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.util.GalleryPagerComponent

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.util.compose.ActivityResultContracts.MediaGalleryResultContract
import de.daldarel.profiberaterapp.util.compose.ActivityResultContracts.MediaGalleryResultContract.MediaGalleryParameter
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.tasks.TaskExtensions
import de.daldarel.profiberaterapp.util.YoutubeActivity
import de.pelnora.common.tasks.toUnitTask
import kotlinx.parcelize.Parcelize

/**
 * Holds no members of its own; it groups the factory, the state, the section items and the actions
 * under one name.
 */
class ProductHomeComponent {
    companion object {
        /**
         * Returns the parent component; the child pager always renders with RenderArgs(false), and
         * when GalleryPagerActionMapper yields null for a pager action the parent falls back to an
         * already finished unit task.
         */
        fun <A, F : Fragment, E : HasFragment<F>> create(
            capacitor: FluxCapacitor<A, E, State, Action>,
        ): FluxComponent {

            // Child component that drives the product image/video pager
            val galleryPager = capacitor.createChildComponent<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>(
                { _, _, _ -> GalleryPagerComponent.RenderArgs(false) to Unit },
                { childCapacitor -> GalleryPagerComponent.create(childCapacitor) },
                { state -> state.galleryState },
                { state, galleryState -> state.copy(galleryState = galleryState) },
                { peekingContext, galleryAction ->
                    GalleryPagerActionMapper(peekingContext, galleryAction) ?: TaskExtensions.unit
                }
            )

            // Lives in the create call and is captured by both local functions below; reading it
            // before onCreate has assigned it throws UninitializedPropertyAccessException.
            lateinit var mediaGalleryLauncher: ActivityResultLauncher<MediaGalleryParameter>

            // The launcher has to be registered while the fragment is being created
            fun ExecutionContext<E, State, *>.onCreate() {
                // The result callback writes the index returned by the full-screen gallery into
                // galleryState.currentIndex, so the pager resumes at the page the user last
                // viewed.
                mediaGalleryLauncher =
                    args.fragment.registerForActivityResult(MediaGalleryResultContract) { index ->
                        store.transform { it.copy(galleryState = it.galleryState.copy(currentIndex = index.value)) }
                    }
            }

            // Reads the current state on the UI thread executor and launches the gallery with all
            // product images and videos plus the clicked position. The position is passed
            // unchanged, so it only points at the same item if this sort and the MediaItem sort
            // used for the pager order images and videos alike.
            fun ExecutionContext<E, State, *>.openGalleryActivity(position: Int): Task<Unit> =
                store.read(Task.UI_THREAD_EXECUTOR) { state ->
                    mediaGalleryLauncher.launch(
                        MediaGalleryParameter(
                            media = Media.sortMediaByProductImageFollowedByVideosFollowedByFurtherImages(
                                images = state.product.productInfo.images.map { Media.Image(it.url) },
                                videos = state.product.productInfo.videos.map {
                                    Media.Youtube(
                                        thumbnailUrl = it.thumbnailUrl,
                                        videoId = VideoId(it.videoId)
                                    )
                                },
                            ),
                            Index(position)
                        )
                    )
                }

            // The when covers every subclass of the sealed Action, and each branch's result is
            // turned into a unit task by toUnitTask; lifecycle actions other than OnCreate just
            // yield Unit.
            return capacitor.createComponent(
                render = { ProductHomeViewBuilder(galleryPager)(this) },
                execute = { action ->
                    when (action) {
                        is Action.LifecycleAction -> if (action.action is FragmentAction.OnCreate) onCreate() else Unit
                        is Action.GalleryClick -> openGalleryActivity(action.position)
                        is Action.PlayVideo -> args.fragment.startActivity(
                            YoutubeActivity.newIntent(args.fragment.requireContext(), action.video.videoId)
                        )
                        is Action.SelectGalleryPage -> galleryPager.dispatch(
                            GalleryPagerComponent.Action.SetPageIndex(action.index)
                        )
                        is Action.OpenSubview -> store.read(block = OpenSubviewStateHandler(action, this))
                    }.toUnitTask()
                }
            )
        }
    }

    @Parcelize
    data class State(
        val product: Product,
        val displayItems: List<DisplayItem>,
        val galleryState: GalleryPagerComponent.State,
    ) : FluxComponent.State {
        companion object {
            /**
             * Appends sections in a fixed order: description, application and permission, assembly
             * instructions, technical data and documents. A product with none of the checked data
             * gets an empty list.
             */
            fun initState(context: Context, product: Product) =
                mutableListOf<DisplayItem>().apply {
                    // The firstOrNull() != null check needs a non-empty advantages list whose
                    // first element is non-null. For example, a blank description with one
                    // advantage entry still adds the description section.
                    val hasDescription =
                        !product.description.isNullOrBlank() || product.productInfo.advantages?.content?.firstOrNull() != null
                    if (hasDescription)
                        add(
                            DisplayItem.ProductDescription(
                                context.getString(R.string.product_family_product_description)
                            )
                        )

                    // Applications must have a non-null first element, but for materials a
                    // non-null content list is enough, even an empty one.
                    if (product.productInfo.applications?.content?.firstOrNull() != null ||
                        product.productInfo.materials?.content != null ||
                        product.productInfo.permissionLogos.isNotEmpty()
                    )
                        add(
                            DisplayItem.ApplicationAndPermission(
                                context.getString(R.string.product_family_application_and_permission)
                            )
                        )

                    // The section appears if the operating principle has a non-null first entry or
                    // if there is at least one assembly image.
                    val hasInstructions =
                        product.productInfo.operatingPrinciple?.content?.firstOrNull() != null ||
                                product.productInfo.assemblyImages.isNotEmpty()

                    if (hasInstructions) {
                        add(
                            DisplayItem.AssemblyInstructions(
                                context.getString(R.string.product_family_assembly_instructions)
                            )
                        )
                    }
                    // Only a ProductVariant is checked for technical data, so a plain Product
                    // never gets that section.
                    if (product is ProductVariant) {
                        // Elvis binds tighter than ||, so each nullable collection counts as empty
                        // when null, and any single non-empty one is enough.
                        val hasTechnicalData =
                            product.attributes?.any() ?: false ||
                                    product.lineDrawings?.any() ?: false ||
                                    product.loadTables?.any() ?: false
                        if (hasTechnicalData) {
                            add(
                                DisplayItem.TechnicalData(
                                    context.getString(R.string.product_technical_data_title)
                                )
                            )
                        }
                    }
                    // Either an additional document or a permission file is enough to show the
                    // download section.
                    val hasDocuments = product.productInfo.additionalDocuments.isNotEmpty() ||
                            product.productInfo.permissions.isNotEmpty()
                    if (hasDocuments)
                        add(DisplayItem.Documents(context.getString(R.string.product_family_download_documents)))

                }.let { displayItems ->

                    State(
                        product = product,
                        displayItems = displayItems,
                        galleryState = GalleryPagerComponent.State(
                            media = MediaItem.sortMediaBy_ProductImage_Videos_FutherImages(
                                product.productInfo.images,
                                product.productInfo.videos
                            ),
                            currentIndex = 0
                        )
                    )
                }
        }
    }

    /**
     * Each item carries its localized title in name and is Parcelable so the list can be stored in
     * the parcelized State.
     */
    sealed class DisplayItem : Parcelable {
        abstract val name: String

        @Parcelize
        data class TechnicalData(override val name: String) : DisplayItem()

        @Parcelize
        data class ApplicationAndPermission(override val name: String) : DisplayItem()

        @Parcelize
        data class Documents(override val name: String) : DisplayItem()

        @Parcelize
        data class AssemblyInstructions(override val name: String) : DisplayItem()

        @Parcelize
        data class ProductDescription(override val name: String) : DisplayItem()
    }

    /**
     * OpenSubview pushes the tab of its display item, PlayVideo starts the video and
     * SelectGalleryPage moves the pager.
     */
    sealed class Action : FluxComponent.Action {

        class OpenSubview(val displayItem: DisplayItem) : Action()
        /**
         * Only FragmentAction.OnCreate triggers work here; the launcher registration depends on
         * it.
         */
        class LifecycleAction(val action: FragmentAction) : Action()
        /**
         * position indexes the sorted media list and becomes the gallery's starting Index.
         */
        class GalleryClick(val view: View, val position: Int) : Action()
        class PlayVideo(val video: MediaItem.YoutubeVideo) : Action()
        class SelectGalleryPage(val index: Index) : Action()
    }
}
