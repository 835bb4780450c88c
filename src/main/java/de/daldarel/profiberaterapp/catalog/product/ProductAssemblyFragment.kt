/*
 * Product detail screen built on a flux pattern: newInstance writes title, operating principle,
 * image groups and documents into the arguments, and initState reads them back into the initial
 * State unless a saved State is restored. createComponent wires a child gallery pager whose state
 * lives in State.galleryState, renders the screen and maps each Action to a Task. OnCreate has to
 * run before any GalleryClick, because it registers the activity-result launcher that GalleryClick
 * launches. Both the gallery activity's returned index and SelectGalleryPage become SetPageIndex
 * on the pager. State and ImageList parcel themselves field by field, so each reader must mirror
 * its writer's order.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.catalog.model.toMedia
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.GalleryPagerComponent
import de.daldarel.profiberaterapp.util.addToArguments
import de.daldarel.profiberaterapp.util.compose.ActivityResultContracts
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import de.daldarel.profiberaterapp.util.openPdf
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask

class ProductAssemblyFragment : FluxFragment<ProductAssemblyFragment.State>() {
    /**
     * Each action is handled by exactly one branch of the when in createComponent's execute block.
     */
    sealed class Action : FluxComponent.Action {
        class OpenPdf(val document: Document) : Action()
        class GalleryClick(val view: View, val position: Int) : Action()
        class SelectGalleryPage(val index: Index) : Action()
        object OnCreate : Action()
    }

    /**
     * galleryState is the slice shared with the child pager through the getter and copy-based
     * setter passed to createChildComponent.
     */
    data class State(
        override val title: String,
        val operatingPrinciple: NamedLists.Content.OperatingPrinciple?,
        val documents: List<Document>,
        val galleryState: GalleryPagerComponent.State
    ) : FluxComponent.TitledState {
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
                // Reads in the order writeToParcel writes: title, a presence flag and then the
                // principle only if the flag is not 0, a document count followed by that many
                // documents, then the gallery state; a flag of 0 yields null without consuming
                // more bytes.
                override fun createFromParcel(parcel: Parcel): State =
                    State(
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            NamedLists.Content.OperatingPrinciple.CREATOR.createFromParcel(parcel)
                        },
                        (0 until parcel.readInt()).map { parcelableCreator<Document>().createFromParcel(parcel) },
                        parcelableCreator<GalleryPagerComponent.State>().createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<State?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Changing a field or its position here requires the same change in createFromParcel,
         * otherwise every later field is read from the wrong bytes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            // The 0/1 flag lets a null principle survive the round trip; nothing else is written
            // for it when null.
            if (operatingPrinciple == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                operatingPrinciple.writeToParcel(parcel, flags)
            }
            // The count goes first so the reader knows how many documents follow; an empty list
            // writes just 0.
            parcel.writeInt(documents.size)
            for (document in documents) document.writeToParcel(parcel, flags)
            galleryState.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Arguments are read every time, even when a saved State is restored and returned instead; if
     * arguments exist but hold no Title this throws ArgumentNullException, while missing arguments
     * give an empty title.
     */
    override fun initState(savedInstanceState: State?): State {
        // Argument keys are the simple class names of the stored values
        val title = arguments?.let { arguments ->
            val key = Title::class.java.simpleName
            DebugLog.d("BundleExtension", "simpleName: $key")
            // The typed getParcelable overload is used from TIRAMISU on, the untyped one below it;
            // the same split repeats for the other arguments.
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(key, Title::class.java)
            } else {
                arguments.getParcelable<Title>(key)
            }
            (parcelable ?: throw ArgumentNullException(key)).value
        }
        DebugLog.d(
            "BundleExtension",
            "simpleName: " + NamedLists.Content.OperatingPrinciple::class.java.simpleName
        )
        // Null both when there are no arguments and when newInstance stored a null principle.
        val operatingPrinciple = arguments?.let { arguments ->
            val key = NamedLists.Content.OperatingPrinciple::class.java.simpleName
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(key, NamedLists.Content.OperatingPrinciple::class.java)
            } else {
                arguments.getParcelable<NamedLists.Content.OperatingPrinciple>(key)
            }
        }
        // Each stored ImageList wraps one image group; missing arguments or a missing key give an
        // empty list, so the gallery starts empty.
        val images = arguments
            ?.let { arguments ->
                val key = "ArrayList<" + ImageList::class.java.simpleName + ">"
                DebugLog.d("BundleExtension", "simpleName: $key")
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments.getParcelableArrayList(key, ImageList::class.java)
                } else {
                    arguments.getParcelableArrayList<ImageList>(key)
                }) ?: ArrayList()
            }
            .orEmpty()
            .map { it.list }
        // Missing arguments or a missing key give an empty document list.
        val documents = arguments
            ?.let { arguments ->
                val key = "ArrayList<" + Document::class.java.simpleName + ">"
                DebugLog.d("BundleExtension", "simpleName: $key")
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments.getParcelableArrayList(key, Document::class.java)
                } else {
                    arguments.getParcelableArrayList<Document>(key)
                }) ?: ArrayList()
            }
            .orEmpty()
        // All image groups are flattened into one pager list starting at page 0; for example
        // groups [a, b] and [c] become [a, b, c] at index 0.
        val state = State(
            title = title.orEmpty(),
            operatingPrinciple = operatingPrinciple,
            documents = documents,
            galleryState = GalleryPagerComponent.State(images.flatten(), 0)
        )
        return savedInstanceState ?: state
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // createComponent is handed over as the factory for this fragment's component together
        // with the saved state.
        initializeComponent(this, savedInstanceState, Companion::createComponent)
        super.onCreate(savedInstanceState)
    }

    /**
     * Wraps one image group so a list of lists can be stored in a Bundle as an ArrayList of
     * parcelables; it writes the size and then each image, and its creator reads them back in that
     * order.
     */
    private class ImageList(val list: List<MediaItem.Image>) : Parcelable {
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<ImageList> =
                object : Parcelable.Creator<ImageList> {
                    override fun createFromParcel(parcel: Parcel) =
                        ImageList(
                            (0 until parcel.readInt()).map {
                                // This class's loader resolves the image class; a null entry fails
                                // at the !! instead of being dropped.
                                parcel.readParcelable<MediaItem.Image>(
                                    ImageList::class.java.classLoader
                                )!!
                            }
                        )

                    override fun newArray(size: Int): Array<ImageList?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(list.size)
            for (it in list) parcel.writeParcelable(it, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    companion object {

        /**
         * Stores each value under the key initState reads: the class simple name, with lists keyed
         * as that name wrapped in ArrayList<...>; a null operatingPrinciple is stored as null
         * under its key.
         */
        fun newInstance(
            title: String,
            operatingPrinciple: NamedLists.Content.OperatingPrinciple?,
            images: List<List<MediaItem.Image>>,
            documents: List<Document>
        ): ProductAssemblyFragment {
            val fragment = ProductAssemblyFragment()
            return fragment.addToArguments {
                putParcelable(Title::class.java.simpleName, Title(title))
                putParcelable(
                    NamedLists.Content.OperatingPrinciple::class.java.simpleName,
                    operatingPrinciple
                )
                // Each inner group becomes an ImageList so the nested list fits in a Bundle.
                putParcelableArrayList(
                    "ArrayList<" + ImageList::class.java.simpleName + ">",
                    ArrayList(images.map(::ImageList))
                )
                putParcelableArrayList(
                    "ArrayList<" + Document::class.java.simpleName + ">",
                    ArrayList(documents)
                )
            }
        }

        /**
         * When soldering is given, the finished component is linked to a parent through
         * ProductAssemblyActionMapper; otherwise it stands alone.
         */
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<Unit, out HasFragment<F>, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // The child pager always renders with RenderArgs(false), reads and writes its state
            // through State.galleryState, and routes its own actions through
            // GalleryPagerActionMapper, which falls back to a completed unit task when that mapper
            // returns null.
            val galleryPager: FluxChildComponent<GalleryPagerComponent.Action> =
                capacitor.createChildComponent<GalleryPagerComponent.RenderArgs, Unit, GalleryPagerComponent.State, GalleryPagerComponent.Action>(
                    { _, _, _ -> GalleryPagerComponent.RenderArgs(false) to Unit },
                    { childCapacitor ->
                        GalleryPagerComponent.create(childCapacitor)
                    },
                    { state -> state.galleryState },
                    { state, galleryState -> state.copy(galleryState = galleryState) },
                    { peekingContext, galleryAction -> GalleryPagerActionMapper(peekingContext, galleryAction) ?: TaskExtensions.unit }
                )
            // Assigned only inside onCreate, so a GalleryClick handled before OnCreate fails with
            // an uninitialized lateinit access.
            lateinit var mediaGalleryLauncher: ActivityResultLauncher<ActivityResultContracts.MediaGalleryResultContract.MediaGalleryParameter>

            // Registers the gallery launcher; the returned page index is forwarded to the pager
            fun ExecutionContext<out HasFragment<F>, State, *>.onCreate() {
                mediaGalleryLauncher = args.fragment
                    .registerForActivityResult(ActivityResultContracts.MediaGalleryResultContract) { index ->
                        galleryPager.dispatch(GalleryPagerComponent.Action.SetPageIndex(index))
                    }
            }

            // Reading the current state makes the launched gallery receive the same media the
            // pager shows, converted with toMedia, opened at the clicked position; for example a
            // click at position 2 launches with Index(2).
            fun ExecutionContext<out HasFragment<F>, State, *>.openGalleryActivity(position: Int): Task<Unit> =
                store.read { state ->
                    mediaGalleryLauncher.launch(
                        ActivityResultContracts.MediaGalleryResultContract.MediaGalleryParameter(
                            state.galleryState.media.toMedia(),
                            Index(position)
                        )
                    )
                }

            // render builds the view tree and subscribes GalleryMediaSetter to changes of the
            // gallery slice; execute turns each action into a Task, with toUnitTask giving every
            // branch the same Task<Unit> result.
            return capacitor.createComponent(
                render = {
                    ProductAssemblyComponentBuilder(galleryPager)(this).also {
                        // Whenever the galleryState picked by GalleryStateSelector changes, its
                        // media is dispatched back into the pager.
                        onStateValueChanged(it, GalleryStateSelector, GalleryMediaSetter(galleryPager))
                    }
                },
                execute = { action ->
                    when (action) {
                        is Action.OnCreate -> onCreate()
                        is Action.OpenPdf -> args.fragment.requireActivity().openPdf(Uri.parse(action.document.url))
                        is Action.GalleryClick -> openGalleryActivity(action.position)
                        is Action.SelectGalleryPage -> galleryPager.dispatch(GalleryPagerComponent.Action.SetPageIndex(action.index))
                    }.toUnitTask()
                }
            ).also { component ->
                soldering?.solder(component, ProductAssemblyActionMapper)
            }
        }
    }
}
