/*
 * Shows a list of calculators fetched from AdviserService and opens CalculatorFragment for the row
 * the user taps. onCreate wires a flux component: RenderArgs and ExecuteArgs supply injected
 * dependencies, render builds the views, and execute turns each Action into a Task. The soldered
 * lifecycle mapping turns the fragment's OnCreate into Action.OnCreate. loadCalculators then
 * writes the response into State.calculatorDtos, and the render callbacks react to each state
 * change by refreshing the recycler rows and the progress bar. State is Parcelable, so a restored
 * instance reuses the saved list instead of starting empty.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import bolts.CancellationTokenSource
import bolts.Task
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.CalculationResponse
import de.daldarel.profiberaterapp.adviser.services.Calculator
import de.daldarel.profiberaterapp.more.retailersearch.RetailerItemDecoration
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.R as CommonR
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
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.navigationController
import de.pelnora.common.util.genericRecyclerView
import de.pelnora.common.util.views.picassoImageView
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent
import org.koin.android.ext.android.inject

/**
 * The screen shows only a top bar, through the delegated ScreenProperties; everything else is
 * built from State by the component that onCreate creates.
 */
class CalculatorListFragment : FluxFragment<CalculatorListFragment.State>(), ScreenProperties by ScreenProperties.topBarOnly {
    /**
     * OnCreate starts the load; OpenCalculator carries the calculator from the tapped row to
     * execute, which navigates with it.
     */
    sealed class Action : FluxComponent.Action {
        object OnCreate : Action()
        class OpenCalculator(val calculator: Calculator) : Action()
    }

    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * calculatorDtos is the list the recycler renders, and processState drives the spinner; the
     * cancellation source goes through NullParceler while the other fields are parceled normally.
     */
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,
        val calculatorDtos: List<Calculator> = listOf(),
        val calculators: List<CalculationResponse> = listOf()
    ) : FluxComponent.TitledState, Parcelable, CancellationState<State> {
        // The CancellationState helpers call this to change only the process state and token, so
        // the loaded lists survive those updates.
        override fun copyState(
            processState: ProcessState,
            cancellation: CancellationTokenSource?
        ): State = copy(
            processState = processState,
            cancellation = cancellation
        )
    }

    /**
     * These are the dependencies the render block can use; the image cells read picasso from here.
     */
    interface RenderArgs {
        val picasso: Picasso
    }

    /**
     * The fragment gives execute access to the activity for error handling, and adviserService is
     * the source of the calculator configuration.
     */
    interface ExecuteArgs<F : Fragment> : HasFragment<F> {
        val adviserService: AdviserService
    }

    /**
     * A saved state takes precedence; otherwise the screen starts idle with empty lists and the
     * localized title.
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState ?: State(
            title = getString(R.string.firestop_calculator)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is wired up here, before the superclass onCreate runs.
        FluxFragment.initializeComponent(
            fragment = this,
            savedInstanceState = savedInstanceState,
            renderArgs = object : RenderArgs {
                // Reading .value resolves the Koin dependency as soon as this object is created,
                // not lazily on first use.
                override val picasso: Picasso = inject<Picasso>().value
            },
            executeArgs = object : ExecuteArgs<CalculatorListFragment> {
                override val fragment = this@CalculatorListFragment

                override val adviserService: AdviserService = inject<AdviserService>().value
            },
            createComponent = Companion::createComponent
        )
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * An empty arguments bundle is set because the screen needs no parameters.
         */
        fun newInstance() = CalculatorListFragment().apply {
            arguments = Bundle()
        }

        /**
         * executeCancellableOperation passes its cancellation token (it) to the service call. On
         * success, the response's calculators replace calculatorDtos in the store and the result
         * is reduced to Unit. An update-needed failure is handled against the hosting activity,
         * and other errors go to handleError.
         */
        private fun <E: ExecuteArgs<F>,F: Fragment> ExecutionContext<out E, State, Action>.loadCalculators():
                Task<Unit> = executeCancellableOperation {
            args.adviserService.calculatorConfiguration(it)
        }.onSuccessResultTask { fireStopCalculatorsResponse ->
            store.transform {
                it.copy(calculatorDtos = fireStopCalculatorsResponse.calculators)
            }.toUnitTask()
        }.continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) {
            args.fragment.handleError(it)
        }

        /**
         * The generic bounds let any RenderArgs/ExecuteArgs implementation drive the same render
         * and execute logic.
         */
        fun <
                F : Fragment,
                E: ExecuteArgs<F>,
                RE : RenderArgs
                > createComponent(
            capacitor: FluxCapacitor<RE, E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ) = capacitor.createComponent(
            render = {
                navigationItemFrameLayout {
                    // Rows are matched by calculator type, so two entries with equal type count as
                    // the same item when the list changes.
                    genericRecyclerView<Calculator>(areItemsTheSame = { a, b -> a.type == b.type }) {
                        // Every state change resends the whole calculatorDtos list, so an empty
                        // list clears the rows.
                        onStateChanged { setItems(it.calculatorDtos) }
                        cell {
                            linearLayout {
                                // Each row is 80dp high, with 16dp padding on every side and its
                                // children centred vertically.
                                layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(80))
                                dip(16).let { setPadding(it, it, it, it) }
                                gravity = Gravity.CENTER_VERTICAL

                                toSelectableItem()
                                // Rows bound to null are skipped. Otherwise the click listener is
                                // replaced on every bind, so a recycled row dispatches the
                                // calculator it currently shows.
                                onUpdate { calculator ->
                                    calculator ?: return@onUpdate
                                    setOnClickListener {
                                        dispatch(Action.OpenCalculator(calculator))
                                    }
                                }

                                picassoImageView {
                                    onUpdate {
                                        it ?: return@onUpdate
                                        // An image is requested only when the calculator's step is
                                        // a Group; the URL is the fixed asset base followed by
                                        // step.image.
                                        it.step.let { step ->
                                            if (step is GroupOrStep.Group)
                                                // The view itself serves as the Picasso Target that
                                                // receives the loaded bitmap.
                                                picasso.load(Uri.parse("https://api.vendor.example/assets/" + step.image))
                                                    .into(this as Target)
                                        }
                                    }
                                    // The image column has a fixed width of 96dp.
                                    layoutParams = LinearLayout.LayoutParams(context.dip(96), wrapContent)
                                }

                                appCompatTextView {
                                    textSize = 18f
                                    onUpdate {
                                        it ?: return@onUpdate
                                        // As with the image, the label comes only from a Group
                                        // step's name.
                                        it.step.let { step ->
                                            if (step is GroupOrStep.Group)
                                                text = step.name
                                        }
                                    }
                                    // A weight of 1 makes the label take all space left between
                                    // the image and the arrow.
                                    layoutParams = LinearLayout.LayoutParams(
                                        matchParent,
                                        wrapContent,
                                        1f
                                    )
                                }

                                // The arrow is static and tinted with the shared navigation-arrow
                                // colour.
                                appCompatImageView {
                                    setImageResource(CommonR.drawable.ic_arrow_right)
                                    imageTintListColorResource = CommonR.color.colorNavigationArrows
                                    layoutParams = LinearLayout.LayoutParams(
                                        wrapContent,
                                        wrapContent
                                    )
                                }
                            }
                        }
                    }.apply {
                        // The same item decoration as the retailer list is applied to these rows.
                        addItemDecoration(RetailerItemDecoration(ctx))
                    }

                    progressBar {
                        isIndeterminate = true

                        // The spinner shows or hides according to processState on every state
                        // change.
                        onStateChanged { visibility = it.processState.toVisibility() }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }
            },
            execute = { action ->
                when (action) {
                    // If there is no navigation controller, the completed unit task is returned,
                    // so execute still yields a Task.
                    Action.OnCreate -> loadCalculators()
                    is Action.OpenCalculator ->
                        navigationController?.push(
                            CalculatorFragment.newInstance(
                                action.calculator
                            )
                        )?.toUnitTask() ?: TaskExtensions.unit
                }
            }
        ).also {component ->
            // Only the fragment's creation triggers loading the calculators
            soldering?.solder(component, {
                // With no else branch, this when must name every FragmentAction subtype, and a
                // null result dispatches nothing.
                when (this) {
                    is FragmentAction.OnCreate -> Action.OnCreate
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
        }
    }
}
