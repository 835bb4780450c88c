/*
 * Displays the child entries of one ListItem as a tappable list inside a flux-style fragment.
 * newInstance puts the ListItem into the fragment arguments, and initState reads it back to build
 * a State holding a title and the item, unless a restored State is given. onCreate passes
 * createComponent to FluxFragment.initializeComponent. The render block subscribes the recycler to
 * state changes, and each cell binds an icon, a title and a click handler per item. A click casts
 * the context to MainActivity and calls onListAction, so the fragment relies on being hosted by
 * MainActivity.
 */
package de.daldarel.profiberaterapp.util

import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.put
import de.pelnora.common.util.getOrNull
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.getFontRegular
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.genericRecyclerView

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * [FluxFragment] showing the child items of a [ListItem] as a list; clicks on an item are passed to
 * [MainActivity.onListAction].
 *
 * ### Args
 * * The [ListItem] to display.
 *
 * ### [State]
 * * The title and the [ListItem] to display.
 */
class ListFragment : FluxFragment<ListFragment.State>(), ScreenProperties {

    companion object {
        fun newInstance(listItem: ListItem) =
            ListFragment().apply {
                // The item goes into the argument bundle, where initState and onSaveInstanceState
                // later read it with getOrNull.
                addToArguments(listItem)
            }

        /**
         * Only render does real work here: execute returns TaskExtensions.unit, and when soldering
         * is null the component is returned without being soldered.
         */
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?,
        ): FluxComponent =
            capacitor.createComponent(
                render = {
                    navigationItemFrameLayout {
                        // The equality lambda compares titles only, null-safely, so two items with
                        // the same title count as equal and two null items also match.
                        val recycler =
                            genericRecyclerView<ListItem>(
                                { lhs, rhs -> lhs?.title == rhs?.title },
                                {
                                    // When state.listItem is null, setItems is skipped and the
                                    // recycler keeps whatever items it already shows.
                                    onStateChanged(this) { state ->
                                        state.listItem?.let { listItem ->
                                            setItems(listItem.listItems)
                                        }
                                    }
                                    cell {
                                        verticalLayout {
                                            linearLayout {
                                                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                                                // ripple effect
                                                backgroundResource =
                                                    context.resourceIdAttribute(android.R.attr.selectableItemBackground)
                                                horizontalPadding = dip(16)
                                                verticalPadding = dip(20)
                                                // Binding runs again whenever a recycled row gets a
                                                // new item, so the click listener is replaced each
                                                // time and acts on the current item; a null item
                                                // leaves the listener unchanged.
                                                onUpdate(this) { item ->
                                                    item?.let {
                                                        setOnClickListener {
                                                            (ctx as MainActivity).onListAction(item)
                                                        }
                                                    }
                                                }
                                                appCompatImageView {
                                                    // iconKey is used directly as a drawable resource
                                                    // id. A null key collapses the icon with GONE so the
                                                    // title moves to the start, and VISIBLE is set again
                                                    // because a recycled row may have been hidden
                                                    // before.
                                                    onUpdate(this) { item ->
                                                        item?.iconKey?.let { imageRes ->
                                                            imageResource = imageRes
                                                            visibility = View.VISIBLE
                                                        } ?: run {
                                                            visibility = View.GONE
                                                        }
                                                    }
                                                }.lparams(wrapContent, dip(40)) {
                                                    marginEnd = dip(8)
                                                    gravity = Gravity.CENTER_VERTICAL
                                                }
                                                // The weight of 1f on this text view gives it all
                                                // remaining width, which pushes the chevron to the
                                                // end of the row.
                                                appCompatTextView {
                                                    onUpdate(this) { item ->
                                                        text = item?.title(ctx)
                                                    }
                                                    textSize = 17f
                                                    typeface = ctx.getFontRegular()
                                                }.lparams(matchParent, wrapContent, 1f) {
                                                    gravity = Gravity.CENTER_VERTICAL
                                                }
                                                // The chevron is set once when the cell is created
                                                // and does not depend on the bound item.
                                                appCompatImageView {
                                                    id = R.id.image
                                                    setImageDrawable(
                                                        context.tintVectorDrawable(
                                                            R.drawable.ic_chevron_right,
                                                            R.color.colorLighterGray02,
                                                        ),
                                                    )
                                                }.lparams(dip(20), wrapContent) {
                                                    gravity = Gravity.CENTER_VERTICAL
                                                }
                                            }
                                            // A 1dp divider under each row, inset by 16dp on the
                                            // left to line up with the row's horizontal padding.
                                            view {
                                                backgroundColorResource = R.color.colorSoftGray
                                            }.lparams(matchParent, dip(1)) {
                                                leftMargin = dip(16)
                                            }
                                        }
                                    }
                                },
                            )
                        // Without a layout manager the RecyclerView lays out no rows.
                        recycler.layoutManager = LinearLayoutManager(recycler.context)
                    }
                },
                execute = { TaskExtensions.unit },
            ).also { component ->
                soldering?.solder(component, { null })
            }
    }

    /**
     * listItem is nullable because the arguments may hold no ListItem, in which case the list
     * stays empty.
     */
    data class State(override val title: String, var listItem: ListItem? = null) :
        FluxComponent.TitledState, Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            // A 0 or 1 flag is written before the optional item, and createFromParcel reads the
            // same flag first, so the write order and the read order must stay in step.
            if (listItem == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                listItem!!.writeToParcel(parcel, flags)
            }
        }

        /**
         * Returns 0, as the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<State> {
            /**
             * Reads the title first and then the presence flag, mirroring writeToParcel; the !!
             * assumes a title string was written.
             */
            override fun createFromParcel(parcel: Parcel) = State(
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it == 0) null else ListItem.CREATOR.createFromParcel(parcel)
                },
            )

            override fun newArray(size: Int) = arrayOfNulls<State?>(size)
        }
    }

    /* no actions so far */
    sealed class Action : FluxComponent.Action

    /**
     * Carries the fragment into the component's execute step through HasFragment.
     */
    class ExecuteArgs<F : Fragment>(override val fragment: F) : HasFragment<F>

    /**
     * The click handler in the cells calls onListAction on MainActivity through a direct cast
     * rather than through this interface.
     */
    interface ListActionListener {
        fun onListAction(listItem: ListItem)
    }

    /**
     * Screen settings for the host: the top bar is shown, while the bottom bar and hamburger menu
     * are hidden.
     */
    override val showTopBar: Boolean = true
    override val showBottomBar: Boolean = false
    override val showHamburgerMenu: Boolean = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the ListItem from the arguments into the saved bundle, and only when one is
        // present.
        arguments.getOrNull<ListItem>()?.let { listItem ->
            outState.put(listItem)
        }
    }

    /**
     * A restored State takes priority. Otherwise the title comes from the item, or falls back to
     * an empty string when the arguments hold no ListItem.
     */
    override fun initState(savedInstanceState: State?): State {
        val listItem = arguments.getOrNull<ListItem>()
        return savedInstanceState ?: State(listItem?.title(context) ?: "", listItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unit and ExecuteArgs(this) fill the first two type slots of the capacitor that
        // createComponent expects.
        FluxFragment.initializeComponent(this, savedInstanceState, Unit, ExecuteArgs(this), ListFragment::createComponent)
    }
}
