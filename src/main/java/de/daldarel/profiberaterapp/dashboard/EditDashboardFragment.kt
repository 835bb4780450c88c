/*
 * Lets the user reorder dashboard tiles by dragging, and saves the order to the default shared
 * preferences when back is pressed. The starting tile list comes from the saved state or the
 * fragment's arguments. createComponent builds a flux component: its render function draws a
 * header and a drag-enabled list of the visible tiles, and its execute function handles the
 * actions. Fragment lifecycle events are soldered onto OnCreate, OnDestroy and OnBackPressed.
 * These register and unregister a preference listener, and persist the tiles before the activity's
 * default back behaviour runs.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.SharedPreferences
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment

import java.util.Collections

import kotlinx.parcelize.Parcelize

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.defaultSharedPreferences
import org.jetbrains.anko.verticalLayout
import bolts.Task
import de.pelnora.common.tasks.continueWith
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.genericRecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.pelnora.common.util.GenericRecyclerAdapterWithTouchToDrag
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.extensions.getParcelableArrayListCompat

internal class EditDashboardFragment: FluxFragment<EditDashboardFragment.State>() {

    /**
     * Actions handled by the execute function in createComponent; UpdateAdapter is accepted but
     * does nothing.
     */
    sealed class Action: FluxComponent.Action {
        object OnCreate: Action()
        object OnDestroy: Action()
        object OnBackPressed: Action()
        object UpdateAdapter: Action()
        /**
         * fromPos and toPos are adapter positions, which count only the visible tiles.
         */
        class SwapTiles(val fromPos: Int, val toPos: Int): Action()
    }

    /**
     * Parcelable so it can come back as the saved state; tilesChanged becomes true on the first
     * swap and nothing here resets it.
     */
    @Parcelize
    internal data class State(override val title: String, val tiles: List<Tile.EditableTile>, val tilesChanged: Boolean = false): FluxComponent.TitledState

    class RenderArgs

    /**
     * Gives the execute function the fragment, which it uses for shared preferences and the
     * hosting activity.
     */
    class ExecuteArgs<F: Fragment>(override val fragment: F): HasFragment<F>

    override fun initState(savedInstanceState: State?): State {
        /**
         * Throws when the fragment has no arguments bundle, even if a saved state exists, because
         * this check runs before the saved state is considered.
         */
        val arguments = arguments ?: throw IllegalStateException("arguments == null")
        /**
         * Tiles come from the saved state when there is one, else from the arguments; when no
         * list is stored the screen starts with no tiles.
         */
        return savedInstanceState ?: State(
                title = getString(de.daldarel.profiberaterapp.R.string.dashboard_elements_arrange),
                tiles = (arguments.getParcelableArrayListCompat<Tile.EditableTile>("ArrayList<${Tile.EditableTile::class.java.simpleName}>") ?: emptyList()).toMutableList()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FluxFragment.initializeComponent(this, savedInstanceState, RenderArgs(), ExecuteArgs(this), ::createComponent)
        super.onCreate(savedInstanceState)
    }

    companion object {

        /**
         * The key is built from the class's simple name and must match the key initState reads, or
         * the screen opens with no tiles.
         */
        fun newInstance(tiles: List<Tile.EditableTile>): EditDashboardFragment =
            EditDashboardFragment().addToArguments {
                putParcelableArrayList("ArrayList<${Tile.EditableTile::class.java.simpleName}>", ArrayList(tiles))
            }

        fun <F: Fragment, E: ExecuteArgs<F>> createComponent(
                capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
                soldering: FluxFragmentSolderingContext<State, Action>?): FluxComponent {
            // Kept outside the local functions so onDestroy can unregister the same listener
            // instance that observePreferences registered.
            var onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
            // set while the tiles are written, so the listener ignores the change it causes itself
            var isPersistingTiles = false

            fun ExecutionContext<out E, State, Action>.observePreferences() {
                // Reloads the state's tiles whenever the tile preference key changes from outside
                // this screen; a null result from getTiles leaves the state as it is.
                onSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
                    if (key == "PREFERENCES_TILES_V4" && !isPersistingTiles) {
                        preferences.getTiles()?.let { tiles ->
                            store.transform { it.copy(tiles = tiles) }
                        }
                    }
                }
                args.fragment.defaultSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
            }

            fun ExecutionContext<out E, State, Action>.onDestroy() {
                args.fragment.defaultSharedPreferences
                        .unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
                onSharedPreferenceChangeListener = null
            }

            // Sets the flag before the read and clears it only in the continuation, so the
            // listener ignores the preference change caused by this write.
            fun ExecutionContext<out E, State, Action>.persistTiles(): Task<Unit> {
                isPersistingTiles = true
                return store.read {
                    args.fragment.defaultSharedPreferences.saveTiles(ArrayList(it.tiles))
                }.continueWith {
                    isPersistingTiles = false
                }
            }

            return capacitor.createComponent(render = {
                verticalLayout {
                    // The header text view is styled by DisplayedHeaderStyle with this render
                    // context.
                    appCompatTextView(init = DisplayedHeaderStyle(this@createComponent))
                    // Dragging a tile moves it in the list and swaps it in the state's tiles.
                    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
                        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                            // Both positions count visible tiles only, which is what SwapTiles
                            // expects.
                            val (fromPos, toPos) = viewHolder.adapterPosition to target.adapterPosition
                            (recyclerView.adapter as GenericRecyclerAdapterWithTouchToDrag<*>).onItemMove(fromPos, toPos)
                            dispatch(Action.SwapTiles(fromPos, toPos))
                            // Returning true accepts the move. ItemTouchHelper calls onMove for
                            // each step of a drag, so a long drag becomes a chain of swaps between
                            // neighbouring positions, which adds up to moving the tile.
                            return true
                        }

                        // The swipe flags passed above are 0, so a swipe does nothing.
                        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
                    })
                    recyclerView {
                        layoutManager = LinearLayoutManager(context)
                        itemTouchHelper.attachToRecyclerView(this)
                        // Rows are matched by tile id, and the adapter receives the touch helper
                        // that drives the drags.
                        genericAdapter<Tile.EditableTile>(TileIdComparison, itemTouchHelper) {
                            // Whenever the state's tile list changes, VisibleTilesUpdate refills
                            // the adapter with only the visible tiles.
                            onStateValueChanged(StateTiles, VisibleTilesUpdate)
                            cell {
                                linearLayout {
                                    // Each row layout is tagged with its tile's item, and its
                                    // title is bound by TileTitleBinder.
                                    onUpdate(TileTagBinder)
                                    appCompatTextView {
                                        onUpdate(TileTitleBinder(this@cell))
                                    }
                                }
                            }
                        }
                    }
                }
            }, execute = { action ->
                when (action) {
                    is Action.OnCreate -> observePreferences()
                    is Action.OnDestroy -> onDestroy()
                    // The mapped back press returns a task, so the screen is left here once saved.
                    is Action.OnBackPressed -> persistTiles().continueWith(Task.UI_THREAD_EXECUTOR) {
                        (args.fragment.activity as? MainActivity)?.defaultBehavior()
                    }
                    is Action.SwapTiles -> store.transform { state ->
                        // The adapter holds only the visible tiles, so its positions are mapped
                        // to the indices of those tiles in the full list.
                        val visibleIndices = state.tiles.indices.filter { state.tiles[it].tileItem.isVisible }
                        // Example: the tiles are [A, B hidden, C, D], so visibleIndices is [0, 2,
                        // 3]. Dragging from position 0 to position 1 swaps indices 0 and 2, giving
                        // [C, B, A, D]. The hidden tile stays where it was.
                        state.copy(
                                tiles = state.tiles.toMutableList().also { Collections.swap(it, visibleIndices[action.fromPos], visibleIndices[action.toPos]) },
                                tilesChanged = true)
                    }
                    is Action.UpdateAdapter -> Unit
                }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
            }).also {
                // Maps fragment lifecycle events onto this component's actions; any other event
                // maps to null.
                soldering?.solder(it, {
                    when (this) {
                        is FragmentAction.OnCreate -> Action.OnCreate
                        is FragmentAction.OnDestroy -> Action.OnDestroy
                        is FragmentAction.OnBackPressed -> Action.OnBackPressed
                        else -> null
                    }
                })
            }
        }
    }
}
