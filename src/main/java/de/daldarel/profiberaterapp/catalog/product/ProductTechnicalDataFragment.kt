/*
 * Builds a product's technical-data screen from a title, line-drawing images, attribute rows and
 * load-table documents. State comes from saved state, or else from the arguments that newInstance
 * writes. createComponent nests a gallery pager whose state is read from and written back into
 * galleryState. Its actions register and launch a media-gallery screen whose returned index moves
 * the pager, and open documents as PDFs. The two render helpers build one coloured table row per
 * attribute and one clickable row per document, which dispatches OpenPdf.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.toMedia
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.addToArguments
import de.daldarel.profiberaterapp.util.compose.ActivityResultContracts
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.pelnora.common.exceptions.ArgumentsNullException
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.applyHyphenation
import de.pelnora.common.util.extensions.getArg
import de.pelnora.common.util.extensions.getArgArrayListOrEmpty
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko._TableLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import android.net.Uri
import de.daldarel.profiberaterapp.util.openPdf
import de.pelnora.common.tasks.TaskExtensions

class ProductTechnicalDataFragment :
        FluxFragment<ProductTechnicalDataFragment.State>() {

    /**
     * Saved state always wins over arguments, so a restored fragment keeps its gallery page. A
     * fresh one starts at page 0. With neither saved state nor arguments, ArgumentsNullException
     * is thrown.
     */
    override fun initState(savedInstanceState: State?) =
            savedInstanceState ?: arguments?.let {
                State(
                        title = it.getArg<Title>().value,
                        galleryState = GalleryPagerComponent.State(media = it.getArgArrayListOrEmpty<MediaItem.Image>(), 0),
                        attributes = it.getArgArrayListOrEmpty(),
                        loadTables = it.getArgArrayListOrEmpty())
            } ?: throw ArgumentsNullException

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flux component is built here with Companion::createComponent as its factory, before
        // the base fragment's onCreate runs.
        FluxFragment.initializeComponent(this, savedInstanceState, Companion::createComponent)
        super.onCreate(savedInstanceState)
    }

    /**
     * Parcelable so the whole state, including the gallery page, can be written to and restored
     * from a Bundle; title fulfils TitledState.
     */
    @Parcelize
    data class State(
            override val title: String,
            val galleryState: GalleryPagerComponent.State,
            val attributes: List<Product.Attribute>?,
            val loadTables: List<Document>?
    ) : FluxComponent.TitledState

    /**
     * SelectGalleryPage is handled as a no-op in execute; page changes reach the pager through the
     * child component instead.
     */
    sealed class Action : FluxComponent.Action {
        class OpenPdf(val document: Document) : Action()
        class GalleryClick(val view: View, val position: Int) : Action()
        class SelectGalleryPage(val index: Index) : Action()
        object OnCreate : Action()
    }

    companion object {

        /**
         * Bundle list entries need ArrayList, so each list is copied, and a null list is stored as
         * null. Keys use simple class names, e.g. MediaItem.Image gives "ArrayList<Image>".
         */
        fun newInstance(title: Title, attributes: List<Product.Attribute>?, lineDrawings: List<MediaItem.Image>?, loadTables: List<Document>?) =
                ProductTechnicalDataFragment().addToArguments {
                    putParcelable(Title::class.java.simpleName, title)
                    putParcelableArrayList("ArrayList<${MediaItem.Image::class.java.simpleName}>", lineDrawings?.let { ArrayList(it) })
                    putParcelableArrayList("ArrayList<${Product.Attribute::class.java.simpleName}>", attributes?.let { ArrayList(it) })
                    putParcelableArrayList("ArrayList<${Document::class.java.simpleName}>", loadTables?.let { ArrayList(it) })
                }

        fun <F : Fragment, E> createComponent(

                /** The FluxCapacitor, of which [FluxCapacitor.createChildComponent] and [FluxCapacitor.createComponent] are invoked */
                capacitor: FluxCapacitor<Unit, out E, State, Action>,

                soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent where E : HasFragment<F> {

            // The child's state is projected out of galleryState and merged back by
            // GalleryStateCopier. Its render args are always RenderArgs(false). Pager actions go
            // through GalleryPagerActionMapper, falling back to TaskExtensions.unit when the
            // mapper returns null.
            val galleryPager = capacitor.createChildComponent<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>(
                    { _, _, _ -> GalleryPagerComponent.RenderArgs(false) to Unit },
                    { childCapacitor -> GalleryPagerComponent.create(childCapacitor) },
                    { state -> state.galleryState },
                    GalleryStateCopier,
                    { peekingContext, galleryAction -> GalleryPagerActionMapper(peekingContext, galleryAction) ?: TaskExtensions.unit })

            // registered when the component is created, launched when a gallery image is clicked
            lateinit var mediaGalleryLauncher: ActivityResultLauncher<ActivityResultContracts.MediaGalleryResultContract.MediaGalleryParameter>

            // Android requires registerForActivityResult during fragment creation, so this runs on
            // the OnCreate action. The index returned by the gallery screen is dispatched to the
            // pager as SetPageIndex, so closing the gallery on image 3 leaves the pager on image
            // 3.
            fun onCreate(context: ExecutionContext<out E, State, *>) {
                mediaGalleryLauncher = context.args.fragment.registerForActivityResult(ActivityResultContracts.MediaGalleryResultContract)
                { galleryPosition: Index ->
                    galleryPager.dispatch(GalleryPagerComponent.Action.SetPageIndex(galleryPosition))
                }
            }

            // Reads the current images from state, converts them with toMedia and starts the
            // gallery at the clicked position. OnCreate must have run first, or reading the
            // lateinit launcher throws UninitializedPropertyAccessException.
            fun openGalleryActivity(
                    context: ExecutionContext<out E, State, *>,
                    position: Int
            ): Task<Unit> = context.store.read { state ->
                mediaGalleryLauncher.launch(
                        ActivityResultContracts.MediaGalleryResultContract.MediaGalleryParameter(
                                state.galleryState.media.toMedia(),
                                Index(position)))
            }

            // Each action branch completes with a Task of Unit; only GalleryClick returns a task
            // that depends on reading the store.
            val proceed: FluxComponent = capacitor.createComponent(
                    render = CreateComponentLambda(galleryPager),
                    execute = { action ->
                        val context = this
                        when (action) {
                            Action.OnCreate -> {
                                onCreate(context)
                                Task.forResult(Unit)
                            }
                            is Action.GalleryClick -> openGalleryActivity(context, action.position)
                            is Action.SelectGalleryPage -> Task.forResult(Unit)
                            is Action.OpenPdf -> {
                                // Parses the document's url and hands it to the hosting activity;
                                // requireActivity throws if the fragment is not attached.
                                context.args.fragment.requireActivity().openPdf(Uri.parse(action.document.url))
                                Task.forResult(Unit)
                            }
                        }
                    })

            // Soldering is optional; when present OnCreate registers the gallery launcher.
            soldering?.solder(proceed, CreateComponentFragmentActionMapper)

            // The caller receives the parent component; the pager stays reachable only through it.
            return proceed
        }

        /**
         * Adds one three-cell row for attribute d; i is the row's position and picks the
         * background colour.
         */
        internal fun renderAttribute(tableLayout: _TableLayout, d: Product.Attribute.Default, i: Int) {
            with(tableLayout) {
                tableRow {
                    // alternating row colors
                    backgroundColorResource = if (i % 2 == 0) R.color.white else R.color.colorLightGray

                    appCompatTextView {
                        text = d.name
                        applyHyphenation()
                        // All three cells use the same 8dp padding on every side, converted from
                        // dp to pixels for the current display.
                        dip(8).let { padding ->
                            setPadding(
                                    padding,
                                    padding,
                                    padding,
                                    padding
                            )
                        }
                    }.lparams(width = wrapContent, height = wrapContent, initWeight = 1f)

                    appCompatTextView {
                        // Shows the technical name when one exists, otherwise the plain value.
                        text = d.technicalName(context) ?: d.value(context)
                        textColorResource = de.pelnora.common.R.color.colorTextLighter
                        dip(8).let { padding ->
                            setPadding(
                                    padding,
                                    padding,
                                    padding,
                                    padding
                            )
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    appCompatTextView {
                        // With a technical name, the value moved out of the middle cell is shown
                        // here with its unit, missing parts becoming empty. Value "12" and unit
                        // "mm" give "12 mm", and a null unit gives "12 ". Without a technical name
                        // only the unit is shown, possibly null.
                        text = d.technicalName(context)?.run { (d.value ?: "") + " " + (d.unit ?: "") }
                                ?: d.unit
                        dip(8).let { padding ->
                            setPadding(
                                    padding,
                                    padding,
                                    padding,
                                    padding
                            )
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }
            }
        }

        /**
         * Builds one clickable row for a load-table document; dispatch is the component's
         * dispatcher, and the click is handled by the OpenPdf branch of execute.
         */
        internal fun renderLoadTable(
                viewManager: ViewManager,
                dispatch: FluxDispatch<Action>,
                doc: Document) = with(viewManager) {
            linearLayout {
                minimumHeight = dip(30)
                verticalPadding = dip(4)
                isClickable = true
                isFocusable = true
                // The theme's selectableItemBackground attribute is resolved to a drawable id, so
                // touches show the platform's pressed feedback.
                backgroundResource = context.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)

                // The image view gets no content here; its margin keeps a 10dp gap before the
                // name.
                appCompatImageView {
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.TOP
                    marginEnd = context.dip(10)
                }

                appCompatTextView {
                    text = doc.name
                    textSize = 17f
                }.lparams(width = matchParent, height = wrapContent) {
                    gravity = Gravity.START or Gravity.TOP
                }

                // Dispatches rather than opening directly, so the PDF is opened in execute using
                // the fragment's activity.
                setOnClickListener { dispatch.dispatch(Action.OpenPdf(doc)) }
            }
        }
    }
}
