/*
 * Shows a product variant's nearby retailers as markers on a Google map, lets the user toggle a
 * retailer's selection and narrows the list through a filter dialog. The fragment builds its State
 * from the arguments that newInstance writes. createComponent then wires a flux component whose
 * execute block turns each Action into a store change or a map call, while a child MapsComponent
 * keeps the map's own state inside State. OnCreate loads retailer info and listens for the
 * dialog's "state" result, which comes back as UpdateState. OnStart redraws the markers from the
 * stored list and sets up the location layer.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.location.Location
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle

import bolts.CancellationTokenSource
import bolts.Task

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.daldarel.profiberaterapp.more.retailersearch.services.Coordinates
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.util.GoogleMapUtils
import de.daldarel.profiberaterapp.util.LocationUtils
import de.daldarel.profiberaterapp.util.addToArguments
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.unit
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.get
import de.pelnora.common.util.extensions.getList
import de.pelnora.common.util.extensions.handleProgress
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import org.jetbrains.anko.dip
import org.koin.android.ext.android.inject

class LocalRetailerFragment : FluxFragment<LocalRetailerFragment.State>() {

  sealed class Action : FluxComponent.Action {
    object OnCreate : Action()
    class UpdateState(val localRetailerFilterDialogState: LocalRetailerFilterDialog.State?) : Action()
    object OnStart : Action()
    class SelectRetailer(val retailer: Retailer) : Action()
    object OpenFilterDialog : Action()
  }

  /**
   * retailer is the list drawn on the map and toggled by SelectRetailer;
   * localRetailerFilterDialogState is what the filter dialog opens with, and when the dialog
   * returns it replaces both fields together.
   */
  @Parcelize
  data class State(
    override val title: String,
    val mapsComponentState: MapsComponent.State = MapsComponent.initState(),
    val productVariant: ProductVariant,
    val location: Location,
    val retailer: List<Retailer>,
    val localRetailerFilterDialogState: LocalRetailerFilterDialog.State,
    override val processState: ProcessState,
    @TypeParceler<CancellationTokenSource?, NullParceler>
    override val cancellation: CancellationTokenSource? = null
  ) : FluxComponent.TitledState, CancellationState<State> {

    /**
     * Lets generic cancellation helpers change only processState and cancellation while every
     * other field stays as it was.
     */
    override fun copyState(
      processState: ProcessState,
      cancellation: CancellationTokenSource?
    ): State = copy(processState = processState, cancellation = cancellation)
  }

  companion object {
    fun newInstance(
      productVariant: ProductVariant,
      location: Location,
      retailer: ArrayList<Retailer>
    ): LocalRetailerFragment = LocalRetailerFragment().addToArguments {
      // initState reads these three values back, falling back to an empty list when the retailer
      // list is absent.
      putParcelable("ProductVariant", productVariant)
      putParcelable("Location", location)
      putParcelableArrayList("ArrayList<Retailer>", retailer)
    }

    fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
      capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
      soldering: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent {
      // The child reads and writes its state through mapsComponentState, so the map's state is
      // stored and saved along with this fragment's State.
      val mapsComponent = capacitor.createChildComponent(
        MapsComponent.Companion::createComponent,
        { state -> state.mapsComponentState },
        { state, mapsComponentState -> state.copy(mapsComponentState = mapsComponentState) }
      )
      // Every branch yields a Task so toUnitTask can give execute one Task<Unit>. Branches that do
      // their work inline return TaskExtensions.unit; OnCreate does too, so the retailer load it
      // starts is not awaited.
      val component = capacitor.createComponent(
        render = LocalRetailerRenderer(mapsComponent),
        execute = { action ->
          when (action) {
            Action.OnCreate -> {
              createComponent_onCreate(this, mapsComponent)
              TaskExtensions.unit
            }
            is Action.UpdateState -> createComponent_updateState(this, action.localRetailerFilterDialogState)
            Action.OnStart -> createComponent_setMyLocationEnabled(this, mapsComponent, true)
            is Action.SelectRetailer -> {
              createComponent_changeSelection(this, action.retailer)
              TaskExtensions.unit
            }
            Action.OpenFilterDialog -> {
              createComponent_openFilterDialog(this)
              TaskExtensions.unit
            }
          }.toUnitTask()
        }
      )
      // Only OnCreate and OnStart start actions; every lifecycle event also reaches the map. The
      // other actions come from the filter result or the UI.
      soldering?.solder(
        component,
        CreateComponentLifecycleMapper(mapsComponent),
        CreateComponentMenuSetup,
        onOptionsItemSelected = CreateComponentFilterSelector
      )
      return component
    }

    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_onCreate(
      context: ExecutionContext<out E, State, Action>,
      mapsComponent: FluxChildComponent<MapsComponent.Action>
    ) {
      createComponent_loadRetailerInfo(context, mapsComponent)
      // Each result posted under "state" is read from its bundle and dispatched as UpdateState, so
      // the dialog's choice reaches the store through the normal action path.
      context.args.fragment.setFragmentResultListener("state") { _, bundle ->
        val state: LocalRetailerFilterDialog.State = bundle.get()
        context.dispatch(Action.UpdateState(state))
      }
    }

    /**
     * A null filter state leaves the store untouched and returns the completed unit task.
     * Otherwise the dialog's retailer list replaces the current one wholesale, which drops any
     * selection toggles made earlier.
     */
    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_updateState(
      context: ExecutionContext<out E, State, Action>,
      state: LocalRetailerFilterDialog.State?
    ): Task<*> =
      state?.let { filterState ->
        context.store.transform { s ->
          s.copy(retailer = filterState.retailer, localRetailerFilterDialogState = filterState)
        }
      } ?: TaskExtensions.unit

    /**
     * Reads the current state, runs RetailerInfoRequest with the cancellation token, then redraws
     * the markers from the result. A fault anywhere in the chain is passed to handleError.
     * continueWith runs on both success and failure, so the task that follows it completes either
     * way.
     */
    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_loadRetailerInfo(
      context: ExecutionContext<out E, State, Action>,
      mapsComponent: FluxChildComponent<MapsComponent.Action>
    ): Task<Unit> =
      context.executeCancellableOperation { token ->
        context.store.readTask { s ->
          RetailerInfoRequest(context, token)(s)
        }.onSuccessResultTask { retailers ->
          createComponent_updateRetailerOnMap(context, mapsComponent, retailers)
        }.continueWith { task ->
          if (task.isFaulted) {
            context.args.fragment.handleError(task)
          }
        }.handleProgress(context.store)
      }

    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_changeSelection(
      context: ExecutionContext<out E, State, Action>,
      retailer: Retailer
    ) {
      // Precondition: retailer must be equal to an entry in state.retailer, since indexOf gives -1
      // otherwise and list[-1] throws. The toggled flag is set on a copy, so the object held by
      // the previous state is not changed. Markers are not redrawn here.
      context.store.transform { state ->
        val index = state.retailer.indexOf(retailer)
        val updatedRetailer = retailer.copy()
        updatedRetailer.isSelected = !retailer.isSelected
        state.retailer.toMutableList().let { list ->
          list[index] = updatedRetailer
          state.copy(retailer = list)
        }
      }
    }

    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_updateRetailerOnMap(
      context: ExecutionContext<out E, State, Action>,
      mapsComponent: FluxChildComponent<MapsComponent.Action>,
      retailers: List<Retailer>
    ): Task<Unit> {
      // Clearing first means repeated calls, from the load and from each OnStart, leave exactly
      // one marker per retailer, each drawn with the icon shared through ExecuteArgs.marker.
      return mapsComponent.dispatch(MapsComponent.Action.GetMapAsync { map ->
        map.clear()
        retailers.forEach {
          it.address.location().toLatLng().let { latLng ->
            map.addMarker(
              MarkerOptions()
                .position(latLng)
                .icon(context.args.marker)
            )
          }
        }
        // Bounds cannot be built without at least one point
        if (retailers.isNotEmpty()) {
          animateCameraBounds(context, retailers, map)
        }
      })
    }

    /**
     * Includes every retailer's point in one bounds box. With a single retailer the box collapses
     * to a point, and the 12f max zoom set below keeps the camera from zooming in all the way.
     * That zoom limit stays on the map after the animation ends.
     */
    private fun <E : ExecuteArgs<F>, F : Fragment> animateCameraBounds(
      context: ExecutionContext<out E, State, Action>,
      retailers: Collection<Retailer>,
      map: GoogleMap
    ) {
      val bounds = LatLngBounds.builder().apply {
        retailers.forEach {
          include(it.address.location().toLatLng())
        }
      }

      map.setMaxZoomPreference(12f)
      // dip(10) converts 10 dp of padding to pixels for the current screen density, so markers on
      // the box edges are not clipped.
      val update = CameraUpdateFactory.newLatLngBounds(bounds.build(), context.args.fragment.requireContext().dip(10))
      map.animateCamera(update)
    }

    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_openFilterDialog(
      context: ExecutionContext<out E, State, Action>
    ) {
      // The dialog opens with the filter state last stored, so it shows the values chosen before.
      // When navigationController is null, the dialog is built but never shown.
      context.store.read { state ->
        LocalRetailerFilterDialog.newInstance(state.localRetailerFilterDialogState).also {
          context.navigationController?.showDialog(it)
        }
      }
    }

    private fun <E : ExecuteArgs<F>, F : Fragment> createComponent_setMyLocationEnabled(
      context: ExecutionContext<out E, State, Action>,
      mapsComponent: FluxChildComponent<MapsComponent.Action>,
      isMyLocationEnable: Boolean
    ): Task<Unit> {
      // Inside the map callback, markers are redrawn from the current retailer list, which picks
      // up filter results stored while the fragment was stopped. The location layer is switched on
      // only in checkLocationPermission's callback, while the button's visibility follows the flag
      // straight away. The cast needs the fragment to be hosted in MainActivity.
      return mapsComponent.dispatch(MapsComponent.Action.GetMapAsync { map ->
        context.store.read { state ->
          createComponent_updateRetailerOnMap(context, mapsComponent, state.retailer)
        }

        val activity = context.args.fragment.requireActivity() as MainActivity
        LocationUtils(activity).checkLocationPermission({ map.isMyLocationEnabled = true })
        map.uiSettings.isMyLocationButtonEnabled = isMyLocationEnable
      })
    }
  }

  override fun initState(savedInstanceState: State?): State {
    // Both context and arguments must be present, or IllegalStateException is thrown. Arguments
    // are read even when saved state exists, but the saved state then wins. The default filter
    // uses the variant id as its one article number, the passed location as coordinates, the
    // distance from firebaseFischerConfig and the context's unit as text.
    val context = context ?: throw IllegalStateException("context = null")
    val arguments = arguments ?: throw IllegalStateException("arguments = null")
    val productVariant: ProductVariant = arguments.get()
    val location: Location = arguments.get()
    val list: List<Retailer> = arguments.getList<Retailer>() ?: emptyList()
    return savedInstanceState ?: State(
      title = getString(R.string.retailer_find_nearby),
      productVariant = productVariant,
      location = location,
      retailer = list,
      localRetailerFilterDialogState = LocalRetailerFilterDialog.State(
        articleNumbers = listOf(productVariant.id),
        coordinates = Coordinates(
          location.latitude,
          location.longitude
        ),
        distance = firebaseFischerConfig().rangeShowLocalRetailers,
        unit = context.unit().toString()
      ),
      processState = ProcessState.Idle
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    initializeComponent(
      this,
      savedInstanceState,
      RenderArgs(this),
      ExecuteArgs(this, inject<RetailerAvailabilityService>().value),
      ::createComponent
    )
    super.onCreate(savedInstanceState)
    // Needed so the menu wired in createComponent is shown, whose selected item opens the filter
    // dialog.
    setHasOptionsMenu(true)
  }

  class RenderArgs(val fragment: LocalRetailerFragment)

  class ExecuteArgs<F : Fragment>(
    override val fragment: F,
    val retailerAvailabilityService: RetailerAvailabilityService
  ) : HasFragment<F> {
    /**
     * Built once per ExecuteArgs on first use. It needs the fragment attached to a context,
     * because requireContext throws otherwise.
     */
    val marker: BitmapDescriptor by lazy {
      GoogleMapUtils.marker(fragment.requireContext())
    }
  }
}
