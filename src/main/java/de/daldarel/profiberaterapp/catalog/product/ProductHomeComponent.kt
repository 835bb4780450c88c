package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.views.PageIndicator
import de.daldarel.profiberaterapp.util.views.pageIndicator
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.flux.ComponentView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout

import kotlin.math.roundToInt

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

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
import kotlinx.parcelize.Parcelize

class ProductHomeComponent {
    companion object {
        fun create(ctx: RenderContext): ComponentView<State> {
            val galleryPager = ctx.fluxAdd(GalleryPagerComponent())
            return ctx.scrollView<State> {
                return@scrollView ctx.verticalLayout<State> {
                    fixedAspectRatioFrameLayout(galleryLayout(galleryPager, ctx))

                    pageIndicator(pageIndicatorLayout(ctx))

                    appCompatTextView(titleLayout(ctx))

                    val itemsLayout = verticalLayout {
                        ctx.onStateChanged(this, displayItemsLayout(ctx))
                    }
                    itemsLayout.setViewId(R.id.product_home_display_items_layout)
                }.apply {
                    setViewId(R.id.product_home_component_container)
                }
            }.apply {
                setViewId(R.id.product_home_component)
            }
        }

        private fun galleryLayout(
            galleryPager: FluxChildComponent<GalleryPagerComponent.Action>,
            ctx: RenderContext
        ): FixedAspectRatioFrameLayout.() -> Unit = {
            aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(16f, 9f)

            fluxComponent(galleryPager) {
                // The media list is re-sorted and dispatched to the gallery on every state change,
                // not only when the product changes.
                ctx.onStateChanged(this) { state ->
                    galleryPager.dispatch(
                        GalleryPagerComponent.Action.SetMedia(
                            MediaItem.sortMediaBy_ProductImage_Videos_FutherImages(
                                state.product.productInfo.images,
                                state.product.productInfo.videos
                            )
                        )
                    )
                }
            }.lparams(matchParent, wrapContent)
        }

        private fun pageIndicatorLayout(ctx: RenderContext): PageIndicator.() -> Unit = {
            dotSize = dip(8)
            dotGap = dip(8)
            colorResource = R.color.colorLightGray
            colorSelectedResource = R.color.colorPrimary

            // Bind to the gallery's view pager only on the first state change
            var initialized = false
            ctx.onStateChanged(this) {
                // The dot count is read only here, so it reflects the adapter at the first state
                // change. A missing adapter gives zero dots.
                if (!initialized) {
                    initialized = true
                    // The pager is found through the parent because the gallery is a sibling in
                    // the same vertical layout, not a child of this indicator.
                    val pager = (parent as ViewGroup).find<ViewPager>(de.pelnora.common.R.id.view_pager)
                    initPageIndicator(pager, pager.adapter?.count ?: 0)
                }
            }
        }

        /**
         * Tiles are built once, on the first state in which the layout is still empty. Later
         * changes to displayItems are not reflected, though an empty first list leaves childCount
         * at 0, so a later state can still build them.
         */
        private fun displayItemsLayout(ctx: RenderContext): _LinearLayout.(State) -> Unit =
            { state ->

                if (childCount == 0) {
                    // Add display tiles
                    state.displayItems.map { displayItem ->
                        verticalLayout {
                            linearLayout {
                                // 45dp matches the title's horizontal padding, so row text lines
                                // up with the title.
                                leftPadding = dip(45)
                                rightPadding = dip(16)
                                backgroundResource = ctx.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)
                                // The theme's preferred list item height is a float in pixels,
                                // rounded for minimumHeight.
                                minimumHeight = ctx.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()

                                appCompatTextView {
                                    text = displayItem.name
                                    textSize = 17f
                                }.lparams(width = 0, weight = 1f) {
                                    gravity = Gravity.CENTER_VERTICAL
                                }

                                appCompatImageView {
                                    imageResource = de.pelnora.common.R.drawable.ic_arrow_right
                                    imageTintListColorResource = de.pelnora.common.R.color.colorNavigationArrows
                                }.lparams(wrapContent, wrapContent, 0f) {
                                    marginStart = dip(8)
                                    // The negative end margin lets the arrow reach 7dp into the
                                    // row's 16dp right padding.
                                    marginEnd = dip(-7)
                                    gravity = Gravity.CENTER_VERTICAL
                                }

                                setOnClickListener {
                                    // Each row dispatches OpenSubview with the display item it was
                                    // built from.
                                    ctx.dispatch(ProductHomeComponent.Action.OpenSubview(displayItem))
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                            // The 1dp separator is inset 16dp on both sides rather than spanning
                            // the full width.
                            separatorView().lparams(width = matchParent, height = dip(1)) {
                                horizontalMargin = dip(16)
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                    }
                }
            }

        private fun titleLayout(ctx: RenderContext): AppCompatTextView.() -> Unit = {
            textSize = 25f
            textColor = ContextCompat.getColor(ctx.ctx, R.color.colorTextNormal)
            typeface = ctx.ctx.fontBold
            horizontalPadding = dip(45)
            setLineSpacing(0f, 1f)

            ctx.onStateChanged(this) { state ->
                text = state.product.fullName
            }
        }

        fun <A, F : Fragment, E : HasFragment<F>> create(
            capacitor: FluxCapacitor<A, E, State, Action>,
        ): FluxComponent {

            // Child component that drives the product image/video pager
            val galleryPager = capacitor.createChildComponent(
                { childCapacitor, _, _ -> GalleryPagerComponent.create(childCapacitor) },
                { state -> state.galleryState },
                { action ->
                    (action as? Action.GalleryClick)?.let {
                        // Only GalleryClick is forwarded to the pager; any other parent action
                        // maps to null.
                        GalleryPagerComponent.Action.Click(it.view, it.position)
                    }
                },
                { state, galleryState -> state.copy(galleryState = galleryState) },
                { _, galleryAction ->
                    (galleryAction as? GalleryPagerComponent.Action.Click)?.let {
                        // A pager click comes back as the parent's GalleryClick, which the effect
                        // below turns into openGalleryActivity.
                        Action.GalleryClick(it.view, it.position)
                    }
                }
            )

            // Set only in onCreate(). A GalleryClick handled before the OnCreate lifecycle action
            // would throw UninitializedPropertyAccessException here, because both effects share
            // this one variable.
            lateinit var mediaGalleryLauncher: ActivityResultLauncher<MediaGalleryParameter>

            // The launcher has to be registered while the fragment is being created
            fun ExecutionContext<E, State, *>.onCreate() {
                // AndroidX requires registerForActivityResult before the fragment is STARTED,
                // which is why this runs on FragmentAction.OnCreate. The returned index becomes
                // selectedPage, so the pager reopens on the page the user last viewed in the
                // gallery.
                mediaGalleryLauncher =
                    args.fragment.registerForActivityResult(MediaGalleryResultContract) { index ->
                        store.transform { it.copy(galleryState = it.galleryState.copy(selectedPage = index.value)) }
                    }
            }

            // Read on the UI thread executor because launching an activity result must happen on
            // the main thread.
            fun ExecutionContext<E, State, *>.openGalleryActivity(position: Int): Task<Unit> =
                store.read(Task.UI_THREAD_EXECUTOR) { state ->
                    mediaGalleryLauncher.launch(
                        MediaGalleryParameter(
                            images = Media.sortMediaByProductImageFollowedByVideosFollowedByFurtherImages(
                                galleryImages = state.product.productInfo.images.map { Media.Image(it.url) },
                                youtubeVideos = state.product.productInfo.videos.map {
                                    Media.Youtube(
                                        imageUrl = it.thumbnailUrl,
                                        id = VideoId(it.videoId)
                                    )
                                },
                            ),
                            Index(position)
                        )
                    )
                }

            // All reducing goes to the gallery pager. The pager's effect runs before this
            // component's own handling of the same action.
            return capacitor.createComponent(
                reducer = { action -> galleryPager.reduce(action) },
                startEffect = { action ->
                    galleryPager.effect(this, action)
                    when (action) {
                        is Action.LifecycleAction -> if (action.action is FragmentAction.OnCreate) onCreate()
                        is Action.GalleryClick -> openGalleryActivity(action.position)
                        else -> Unit
                    }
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
             * Sections are appended in display order: description, application and permission,
             * assembly instructions, technical data, documents. A section is added only when it
             * has content.
             */
            fun initState(context: Context, product: Product) =
                mutableListOf<DisplayItem>().apply {
                    val hasDescription =
                        !product.description.isNullOrBlank() || product.productInfo.advantages?.content?.firstOrNull() != null
                    if (hasDescription)
                        add(
                            DisplayItem.ProductDescription(
                                context.getString(R.string.product_family_product_description)
                            )
                        )

                    if (product.productInfo.applications?.content?.firstOrNull() != null ||
                        product.productInfo.materials?.content != null ||
                        product.productInfo.permissionLogos.isNotEmpty()
                    )
                        add(
                            DisplayItem.ApplicationAndPermission(
                                context.getString(R.string.product_family_application_and_permission)
                            )
                        )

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
                    // Technical data exists only on ProductVariant. A null attribute, drawing or
                    // load table list counts as empty.
                    if (product is ProductVariant) {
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
                    val hasDocuments = product.productInfo.additionalDocuments.isNotEmpty() ||
                            product.productInfo.permissions.isNotEmpty()
                    if (hasDocuments)
                        add(DisplayItem.Documents(context.getString(R.string.product_family_download_documents)))

                }.let { displayItems ->

                    State(
                        product = product,
                        displayItems = displayItems,
                        galleryState = GalleryPagerComponent.State(
                            mediaItems = MediaItem.sortMediaBy_ProductImage_Videos_FutherImages(
                                product.productInfo.images,
                                product.productInfo.videos
                            ),
                            selectedPage = 0
                        )
                    )
                }
        }
    }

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
     * OpenSubview, PlayVideo and SelectGalleryPage fall to the else branch of this component's
     * effect.
     */
    sealed class Action : FluxComponent.Action {

        class OpenSubview(val displayItem: DisplayItem) : Action()
        class LifecycleAction(val action: FragmentAction) : Action()
        class GalleryClick(val view: View, val position: Int) : Action()
        class PlayVideo(val video: MediaItem.YoutubeVideo) : Action()
        class SelectGalleryPage(val index: Index) : Action()
    }
}
