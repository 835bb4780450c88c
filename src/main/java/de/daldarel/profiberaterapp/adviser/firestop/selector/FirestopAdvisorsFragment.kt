/*
 * Shows a two-column grid of firestop processes and opens the matching adviser when one is tapped.
 * The component's execute handler takes two paths. LoadAdviser fetches the selector configuration
 * from AdviserService and stores it in State. OpenAdviser reads that stored configuration and
 * pushes a FirestopFragment for the chosen process. Loading is triggered by mapping the fragment's
 * OnCreate event to LoadAdviser, so a tap only navigates once a configuration has been stored.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviserConfiguration
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviserConfiguration.FirestopProcess
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.showErrorToast
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController
import de.pelnora.common.util.genericRecyclerView
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.koin.android.ext.android.inject

class FirestopAdvisorsFragment : FluxFragment<FirestopAdvisorsFragment.State>(), ScreenProperties {

  companion object {

    /**
     * Arguments are set to an empty Bundle, so the fragment always has a non-null arguments
     * object.
     */
    fun newInstance() = FirestopAdvisorsFragment().apply { arguments = Bundle() }

    fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
      capacitor: FluxCapacitor<RenderArgs, E, State, Action>,
      soldering: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent {
      val component = capacitor.createComponent(render = {
        navigationItemFrameLayout {
          genericRecyclerView<FirestopProcess> {
            onStateChanged(this) {
              // The list is every FirestopProcess value, whatever the state holds. Because the
              // exhaustive when below names three values, the two-column grid shows two cells in
              // the first row and one in the second.
              setItems(FirestopProcess.values().toList())
            }
            cell {
              verticalLayout {
                padding = dip(8)
                onUpdate {
                  // The process is captured in a local so the click listener dispatches the
                  // process this cell was bound to. A null item sets no listener.
                  if (it != null) { val process = it; setOnClickListener { dispatch(Action.OpenAdviser(process)) } }
                }
                appCompatImageView {
                  adjustViewBounds = true
                  onUpdate { if (it != null) imageResource = it.imageResource }
                }.apply {
                  // -2 is WRAP_CONTENT for both width and height.
                  layoutParams = LinearLayout.LayoutParams(-2, -2)
                }
                appCompatTextView {
                  textSize = 20f
                  gravity = Gravity.CENTER_HORIZONTAL
                  onUpdate { text = it?.displayName?.invoke(ctx) }
                }
              }
            }
          }.apply {
            layoutManager = GridLayoutManager(ctx, 2)
          }
        }
      }, execute = { action ->
        if (action is Action.OpenAdviser) {
          store.read {
            // If no configuration has been loaded yet, or the load failed, a tap does nothing.
            it.firestopAdviserConfiguration?.let { configuration ->
              val penetrationProcess =
                when (action.firestopProcess) {
                  FirestopAdviserConfiguration.FirestopProcess.PENETRATION_PROCESS -> configuration.penetrationProcess
                  FirestopAdviserConfiguration.FirestopProcess.JOINTS_PROCESS -> configuration.jointsProcess
                  FirestopAdviserConfiguration.FirestopProcess.FACADE_PROCESS -> configuration.facadeProcess
                }
              navigationController
                ?.push(FirestopFragment.newInstance(penetrationProcess, action.firestopProcess))
            }
          }
          // Navigation happens synchronously, so an already-completed unit task is returned.
          Unit.toUnitTask()
        } else {
          // The service call receives the cancellation token. On failure an error toast is shown
          // on the fragment's activity before the task continues.
          executeCancellableOperation { token ->
            args.adviserService.selectorConfiguration(token).showErrorToast(token, args.fragment.requireActivity())
          }
            .onSuccessResultTask { configuration ->
              store.transform {
                // Only the configuration field is replaced. Title, process state and cancellation
                // are kept from the current state.
                it.copy(firestopAdviserConfiguration = configuration)
              }
            }
            .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) {
              // Errors not handled as an update-needed case are passed to the fragment's error
              // handler.
              args.fragment.handleError(it)
            }
            .toUnitTask()
        }
      })
      // With no soldering context, OnCreate is not mapped, and this path never dispatches
      // LoadAdviser. Every other fragment event maps to null.
      soldering?.solder(component, {
        when (this) {
          is FragmentAction.OnCreate -> Action.LoadAdviser
          else -> null
        }
      })
      return component
    }

  }

  /**
   * Gives the execute handler the hosting fragment, for its activity and error handling, and the
   * adviser service.
   */
  interface ExecuteArgs<F : Fragment> : HasFragment<F> {
    val adviserService: AdviserService
  }

  @Parcelize
  @TypeParceler<CancellationTokenSource?, NullParceler>()
  data class State(
    override val title: String,
    override val processState: ProcessState = ProcessState.Idle,
    override val cancellation: CancellationTokenSource? = null,
    val firestopAdviserConfiguration: FirestopAdviserConfiguration? = null
  ) : FluxComponent.TitledState, Parcelable, CancellationState<State> {

    // Returns a copy with only the process state and cancellation replaced, so title and
    // configuration are kept.
    override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?) =
      copy(processState = processState, cancellation = cancellation)

  }

  sealed class Action : FluxComponent.Action {
    object LoadAdviser : Action()
    class OpenAdviser(val firestopProcess: FirestopProcess) : Action()
  }

  /**
   * A restored state is reused unchanged. Otherwise the state starts with the title from the
   * string resource and no configuration.
   */
  override fun initState(savedInstanceState: State?) =
    savedInstanceState ?: State(getString(R.string.firestop_selector))

  /**
   * All three bar flags are read from the shared topBarOnly properties.
   */
  private val delegate = ScreenProperties.topBarOnly
  override val showTopBar: Boolean
    get() = delegate.showTopBar
  override val showBottomBar: Boolean
    get() = delegate.showBottomBar
  override val showHamburgerMenu: Boolean
    get() = delegate.showHamburgerMenu

  override fun onCreate(savedInstanceState: Bundle?) {
    // The component is set up before super.onCreate is called.
    FluxFragment.initializeComponent(this, savedInstanceState, RenderArgs(), object : ExecuteArgs<FirestopAdvisorsFragment> {
      override val fragment: FirestopAdvisorsFragment =
        this@FirestopAdvisorsFragment
      override val adviserService: AdviserService =
        this@FirestopAdvisorsFragment.inject<AdviserService>().value
    }, Companion::createComponent)
    super.onCreate(savedInstanceState)
  }

  /**
   * Carries no data. An instance is passed as the render arguments.
   */
  class RenderArgs
}
