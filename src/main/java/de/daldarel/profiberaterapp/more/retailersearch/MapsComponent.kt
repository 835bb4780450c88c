/*
 * Wraps a MapView in a flux component. Render creates the MapView, and execute forwards the
 * fragment's lifecycle actions to it and answers GetMapAsync requests. mapView and googleMap are
 * locals shared by both closures, so each createComponent call has its own map. Render must have
 * set mapView before a map can be fetched. The GoogleMap is cached after the first asynchronous
 * fetch, so later requests complete at once with the same instance, and each request's callback
 * runs when its task succeeds.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.os.Parcelable
import androidx.fragment.app.Fragment
import bolts.Task
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import de.daldarel.profiberaterapp.util.mapView
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.handler.MainHandler
import kotlinx.parcelize.Parcelize

class MapsComponent {
    companion object {

        /**
         * Returns the single stateless State object, because this component keeps nothing worth
         * saving.
         */
        fun initState(): State = State

        fun <R, F : Fragment, E> createComponent(
            capacitor: FluxCapacitor<R, E, State, MapsComponent.Action>
        ): FluxComponent
                where E : HasFragment<F> {
            // Set by render and read by lifecycle forwarding and by getMapAsync; it stays null
            // until render has run.
            var mapView: MapView? = null
            // Filled by the first getMapAsync callback and reused for every later request.
            var googleMap: GoogleMap? = null

            // Resolves the map once on the main thread and reuses it for later requests.
            fun getMapAsync(): Task<GoogleMap> =
                TaskExtensions.newTask<GoogleMap> {
                    // MapView.getMapAsync has to be called on the main thread, so both the cached
                    // and the fresh path run there.
                    MainHandler.executeOnMain {
                        val map = googleMap
                        if (map != null) {
                            setResult(map)
                        } else {
                            mapView?.getMapAsync {
                                googleMap = it
                                setResult(it)
                            }
                        }
                    }
                }

            // Render inflates the MapView through the mapView builder and keeps a reference to it
            // for execute.
            return capacitor.createComponent(render = {
                mapView {
                    // Called with null, so no saved map state is handed to the MapView.
                    onCreate(null)
                }.apply { mapView = this }
            }, execute = { action ->
                when (action) {
                    is MapsComponent.Action.LifecycleAction -> {
                        // Only start, resume, pause, stop and destroy reach the MapView. The other
                        // fragment events yield no task.
                        when (action.action) {
                            is FragmentAction.OnCreate -> null
                            is FragmentAction.OnStart -> mapView?.onStart().toUnitTask()
                            is FragmentAction.OnResume -> mapView?.onResume().toUnitTask()
                            is FragmentAction.OnPause -> mapView?.onPause().toUnitTask()
                            is FragmentAction.OnStop -> mapView?.onStop().toUnitTask()
                            is FragmentAction.OnDestroyView -> null
                            is FragmentAction.OnDestroy -> mapView?.onDestroy().toUnitTask()
                            is FragmentAction.OnActivityResult -> null
                            is FragmentAction.OnConfigurationChanged -> null
                            is FragmentAction.OnBackPressed -> null
                        }
                    }
                    is MapsComponent.Action.GetMapAsync -> getMapAsync()
                        .onSuccessResult {
                            // Runs the requester's code with the map only after the map task
                            // succeeded.
                            action.callback(it)
                        }
                } ?: TaskExtensions.unit
            })
        }
    }

    /**
     * Parcelable so it can sit inside a parent's saved state.
     */
    @Parcelize
    data object State : Parcelable, FluxComponent.State

    /**
     * Actions this component executes: forwarded fragment lifecycle events and requests for the
     * ready GoogleMap.
     */
    sealed class Action : FluxComponent.Action {
        class LifecycleAction(val action: FragmentAction) : Action()
        /**
         * The callback receives the shared GoogleMap once it is available.
         */
        class GetMapAsync(val callback: (GoogleMap) -> Unit) : Action()
    }
}
