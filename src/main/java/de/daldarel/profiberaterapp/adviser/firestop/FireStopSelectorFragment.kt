/*
 * Shows a screen offering two fire-stop tools as square tiles and opens the one the user taps. The
 * fragment hands its title State, an empty RenderArgs and an ExecuteArgs wrapping itself to the
 * flux framework, together with createComponent. The render lambda builds a bold heading above a
 * two-column grid holding a Selector tile and a Calculator tile, and tapping a tile dispatches the
 * matching Action. The execute lambda turns that Action into a push of FirestopAdvisorsFragment or
 * CalculatorListFragment on the navigation controller. The soldering block maps each listed
 * fragment lifecycle event to null.
 */
package de.daldarel.profiberaterapp.adviser.firestop

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorListFragment
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopAdvisorsFragment
import de.daldarel.profiberaterapp.util.decorations.SpacesGridItemDecoration
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController
import de.pelnora.common.util.genericRecyclerView
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Flux-driven screen whose only state is its title; ScreenProperties are delegated to the shared
 * topBarOnly instance.
 */
class FireStopSelectorFragment : FluxFragment<FireStopSelectorFragment.State>(), ScreenProperties by ScreenProperties.topBarOnly {

    /**
     * On a restore the saved State, and so its title, is reused; only on a first start is the
     * title read from the firestop_title string resource.
     */
    override fun initState(savedInstanceState: State?) = savedInstanceState ?: State(getString(R.string.firestop_title))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run after super.onCreate so the fragment is set up before the component is built;
        // the RenderArgs object is empty because rendering needs no outside data.
        FluxFragment.initializeComponent(this, savedInstanceState, object : RenderArgs {}, ExecuteArgs(this), Companion::createComponent)
    }

    interface RenderArgs

    /**
     * Gives the execute lambda access to the hosting fragment through HasFragment.
     */
    class ExecuteArgs<F: Fragment>(override val fragment: F): HasFragment<F>

    /**
     * The title is the only field, so parceling writes and reads exactly one string.
     */
    data class State(override val title: String) : FluxComponent.TitledState, Parcelable {
        override fun describeContents() = 0

        /**
         * Writes only the title, in the single slot that createFromParcel reads back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
                // The !! throws if the slot holds null; writeToParcel always stores the non-null
                // title, so a round trip yields an equal State.
                override fun createFromParcel(parcel: Parcel) = State(parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<State>(size)
            }
        }
    }

    /**
     * One action per tile; both are singletons, so the execute lambda matches them by identity.
     */
    sealed class Action : FluxComponent.Action {
        object OpenSelector: Action()
        object OpenCalculator: Action()
    }

    companion object {
        /**
         * Sets an empty Bundle as arguments, so the fragment carries no launch parameters.
         */
        fun newInstance() = FireStopSelectorFragment().apply { arguments = Bundle() }

        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
                capacitor: FluxCapacitor<RenderArgs, E, State, Action>,
                soldering: FluxFragmentSolderingContext<State, Action>? = null
        ): FluxComponent {

            // Render builds the view tree and binds tiles; execute receives each dispatched Action
            // and returns a task.
            val fluxComponent = capacitor.createComponent(
                    render = {
                        navigationItemFrameLayout {
                            verticalLayout {
                                // Heading above the grid: 17sp bold text with 16dp padding on
                                // every side.
                                appCompatTextView {
                                    textResource = R.string.firestop_choose
                                    textSize = 17f
                                    typeface = ctx.fontBold
                                    padding = dip(16)
                                }

                                // Recycler typed by FireStopTiles: each cell's onUpdate callbacks
                                // receive the tile bound to that position, or null.
                                genericRecyclerView<FireStopTiles> {

                                    // Fixed list: Selector binds to the first position and
                                    // Calculator to the second.
                                    setItems(listOf(FireStopTiles.Selector, FireStopTiles.Calculator))

                                    cell {

                                        fixedAspectRatioFrameLayout {
                                            // A 1:1 ratio makes each tile a square whose height
                                            // follows the width the grid column gives it.
                                            aspectRatio = FixedAspectRatioFrameLayout.AspectRatio(1.0f, 1.0f)

                                            backgroundColorResource = R.color.colorFischerRed
                                            verticalPadding = dip(16)

                                            toSelectableItem()

                                            // The listener is set on each bind, so a recycled cell
                                            // always dispatches the action of its current tile; a
                                            // null tile leaves the cell unchanged.
                                            onUpdate { fireStopTiles ->
                                                if (fireStopTiles != null) {
                                                    setOnClickListener {
                                                        // The when has no else branch, so adding a
                                                        // FireStopTiles value requires a new branch here and
                                                        // in the image and text when blocks below.
                                                        val action = when (fireStopTiles) {
                                                            FireStopTiles.Selector -> {
                                                                Action.OpenSelector
                                                            }
                                                            FireStopTiles.Calculator -> {
                                                                Action.OpenCalculator
                                                            }
                                                        }
                                                        // dispatch sends the action to the execute lambda,
                                                        // which performs the navigation.
                                                        dispatch(action)
                                                    }
                                                }
                                            }

                                            verticalLayout {

                                                appCompatImageView {
                                                    // Selector shows the fire-stop bubble icon and
                                                    // Calculator the calculator icon; null binds leave
                                                    // the previous image in place.
                                                    onUpdate { fireStopTiles ->

                                                        if (fireStopTiles != null) {
                                                            val imageResource = when (fireStopTiles) {
                                                                FireStopTiles.Selector -> {
                                                                    R.drawable.ic_fire_stop_bubble
                                                                }
                                                                FireStopTiles.Calculator -> {
                                                                    R.drawable.ic_calculator
                                                                }
                                                            }
                                                            this.imageResource = imageResource
                                                        }
                                                    }

                                                }.lparams(wrapContent, matchParent) {
                                                    // 8dp above and below the icon keeps it apart from
                                                    // the tile edge and the label.
                                                    verticalMargin = dip(8)
                                                    gravity = Gravity.CENTER
                                                }

                                                appCompatTextView {
                                                    // Picks the label string for the bound tile in the
                                                    // same way as the icon above.
                                                    onUpdate { fireStopTiles ->
                                                        if (fireStopTiles != null) {
                                                            val textResource = when (fireStopTiles) {
                                                                FireStopTiles.Selector -> {
                                                                    R.string.firestop_selector
                                                                }
                                                                FireStopTiles.Calculator -> {
                                                                    R.string.firestop_calculator
                                                                }
                                                            }
                                                            this.textResource = textResource
                                                        }
                                                    }
                                                    textColorResource = R.color.colorTextWhite
                                                    textSize = 13f
                                                    typeface = ctx.fontBold
                                                    topPadding = dip(4)
                                                    gravity = Gravity.CENTER_HORIZONTAL
                                                }.lparams(wrapContent, wrapContent) {
                                                    // Centres the label horizontally and places it at
                                                    // the bottom of the inner column.
                                                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                                                }

                                            }.lparams(wrapContent, wrapContent) {
                                                // Centres the icon and label column inside the
                                                // square tile.
                                                gravity = Gravity.CENTER
                                            }
                                        }
                                    }
                                }.apply {
                                    // Two columns, so the two tiles sit side by side in a single
                                    // row.
                                    layoutManager = GridLayoutManager(ctx, 2)

                                    // Uses the same 2 as the column count set just above, together
                                    // with a 16dp value.
                                    addItemDecoration(SpacesGridItemDecoration(2, dip(16), true))
                                }

                            }
                        }
                    },
                    execute = { action ->
                        when (action) {
                            Action.OpenSelector -> {
                                // If navigationController or push yields null, the safe calls make
                                // the branch null and the elvis below returns TaskExtensions.unit,
                                // so execute always returns a task.
                                navigationController?.push(FirestopAdvisorsFragment.newInstance())?.toUnitTask()
                            }
                            Action.OpenCalculator -> {
                                navigationController?.push(CalculatorListFragment.newInstance())?.toUnitTask()
                            }
                        } ?: TaskExtensions.unit
                    }
            )

            // Lifecycle events don't trigger any action on this screen
            soldering?.solder(fluxComponent, {
                // Every FragmentAction case listed here yields null, so none of these lifecycle
                // events becomes an Action on this screen.
                when (this) {
                    is FragmentAction.OnCreate -> null
                    is FragmentAction.OnStart -> null
                    is FragmentAction.OnResume -> null
                    is FragmentAction.OnPause -> null
                    is FragmentAction.OnStop -> null
                    is FragmentAction.OnDestroyView -> null
                    is FragmentAction.OnDestroy -> null
                    is FragmentAction.OnActivityResult -> null
                    is FragmentAction.OnConfigurationChanged -> null
                    is FragmentAction.OnBackPressed -> null
                }
            })

            // The component is returned whether or not a soldering context was passed; without
            // one, no lifecycle mapping is attached.
            return fluxComponent
        }
    }
}
