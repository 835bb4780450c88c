/*
 * Shows a calculator screen as a flux fragment: its State holds the calculator's parameter groups,
 * the request being built, which parameters are mandatory and the last calculation response.
 * onCreate passes the render args, the execute args (which carry the adviser service) and
 * createComponent to initializeComponent. initState builds the first State from the Calculator
 * that newInstance put into the arguments, or returns the saved State. User actions reach execute,
 * which dispatches to local helpers that change State through store.transform, while render binds
 * views to parts of that State. The lateinit table layout is assigned by render and later searched
 * by resetFilter for input and result views by tag.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Group
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.CalculationResponse
import de.daldarel.profiberaterapp.adviser.services.Calculator
import de.daldarel.profiberaterapp.adviser.services.CalculatorType
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.parcelableCreator
import org.koin.android.ext.android.get
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.tableLayout
import android.view.Gravity
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import de.pelnora.common.tasks.toUnitTask

/**
 * Fragment to display a [Calculator]
 */
class CalculatorFragment: FluxFragment<CalculatorFragment.State>(), ScreenProperties by ScreenProperties.topBarOnly {
    /**
     * Data which describes the fragment
     */
    data class State(override val title: String,
                     override val processState: ProcessState = ProcessState.Idle,
                     override val cancellation: CancellationTokenSource? = null,
                     val type: CalculatorType,
                     val calculatorStep: Group,
                     val currentRequest: AdviceRequest = AdviceRequest(),
                     val mandatoryParameters: List<String>,
                     val areAllMandatoryParametersSet: Boolean = false,
                     val calculationResponse: CalculationResponse? = null,
                     val stateChanged: Boolean = false,
                     val scrollState: ScrollState = ScrollState.UNDEFINED
    ): FluxComponent.TitledState, Parcelable, CancellationState<State> {

        /**
         * Rebuilds the state with a new process state and cancellation source and keeps every
         * other field, so cancellable operations can mark this state busy or idle.
         */
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
                copy(processState = processState, cancellation = cancellation)

        /**
         * No file descriptors are written, so 0 is returned.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order here must match the read order in Creator.createFromParcel exactly,
         * because Parcel fields have no names; reordering or adding a field on only one side
         * shifts every later read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(title)
                writeParcelable(processState, flags)
                // The CancellationTokenSource itself is never parcelled; a NullParceler
                // placeholder fills its slot, and createFromParcel reads that slot back through
                // NullParceler.create.
                with(NullParceler) { null.write(dest, flags) }
                writeString(type.name)
                // The Group is written in place rather than with writeParcelable, so no class name
                // precedes it, and it must be read with
                // parcelableCreator<Group>().createFromParcel.
                calculatorStep.writeToParcel(dest, flags)
                currentRequest.writeToParcel(dest, flags)
                writeStringList(mandatoryParameters)
                // Booleans are stored as 1 or 0 and are read back as readInt() != 0.
                writeInt(if (areAllMandatoryParametersSet) 1 else 0)
                writeParcelable(calculationResponse, flags)
                writeInt(if (stateChanged) 1 else 0)
                // Enums travel by name and are restored with valueOf, so renaming an entry breaks
                // restoring any parcel written before the rename.
                writeString(scrollState.name)
            }
        }

        /**
         * Restores State from a parcel written by writeToParcel.
         */
        class Creator : Parcelable.Creator<State> {
            /**
             * The !! calls throw if title, processState, type, the string list or scrollState come
             * back null; only calculationResponse may be absent.
             */
            override fun createFromParcel(source: Parcel): State = State(
                    source.readString()!!,
                    source.readParcelable<ProcessState>(State::class.java.classLoader)!!,
                    NullParceler.create(source) as CancellationTokenSource?,
                    CalculatorType.valueOf(source.readString()!!),
                    parcelableCreator<Group>().createFromParcel(source),
                    AdviceRequest.CREATOR.createFromParcel(source),
                    source.createStringArrayList()!!,
                    source.readInt() != 0,
                    source.readParcelable<CalculationResponse>(State::class.java.classLoader),
                    source.readInt() != 0,
                    ScrollState.valueOf(source.readString()!!)
            )

            /**
             * Returns an array of nulls for Parcelable.Creator, which callers then fill.
             */
            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }

        /**
         * Holds the CREATOR that Android looks up by reflection when unparcelling State.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<State> = Creator()
        }
    }

    /**
     * Arguments for rendering
     */
    class RenderArgs

    /**
     * interface for dependency injection
     */
    interface ExecuteArgs<F: Fragment>: HasFragment<F> {
        /**
         * Service that computes a CalculationResponse from the current AdviceRequest, used by
         * calculateResult.
         */
        val adviserService: AdviserService
    }

    /**
     * Actions which are possible
     */
    sealed class Action: FluxComponent.Action {
        /**
         * Resets the state of the filter.
         */
        object ResetFilter: Action()

        /**
         * Sets the value of a parameter in the current request.
         */
        data class ChangeParameterValue(val parameter: GroupOrStep.Step.Parameter, val parameterValue: String): Action()

        /**
         * Selects or deselects an enum value of a parameter.
         */
        data class ChangeBooleanParameterEnumValue(val parameter: GroupOrStep.Step.Parameter, val enumValue: GroupOrStep.Step.Parameter.EnumValue, val isSelected: Boolean): Action()

        /**
         * Calculates the result for the current request.
         */
        object StartCalculation: Action()

        /**
         * Changes the scroll state.
         */
        class ChangeScrollState(val scrollState: ScrollState): Action()
    }

    /**
     * Scroll position requested for the table's scroll view; UNDEFINED is the default and is set
     * again after a reset and after each calculation.
     */
    enum class ScrollState {
        TOP,
        BOTTOM,
        UNDEFINED
    }

    /**
     * Sets up the flux component before calling super.onCreate and hands it this fragment's saved
     * state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The anonymous ExecuteArgs reads fragment through a getter on each access, and it is the
        // fragment's requireActivity() that the helpers later use.
        FluxFragment.initializeComponent(this, savedInstanceState, RenderArgs(), object : ExecuteArgs<CalculatorFragment> {
            override val fragment: CalculatorFragment
                get() = this@CalculatorFragment
            // The adviser service is resolved from Koin once, when the args object is created.
            override val adviserService: AdviserService = get()
        }, Companion::createComponent)
        super.onCreate(savedInstanceState)
        // Enables the options menu so that the menu hooks soldered in createComponent are called.
        setHasOptionsMenu(true)
    }

    /**
     * A saved State is returned unchanged; otherwise the State is built from the Calculator stored
     * in the arguments.
     */
    override fun initState(savedInstanceState: State?): State = if (savedInstanceState != null) {
        savedInstanceState
    } else {
        // Copied to a local so the null check below smart-casts it to a non-null Bundle.
        val arguments = arguments
        DebugLog.d("BundleExtension", "simpleName: ${Calculator::class.java.simpleName}")
        if (arguments == null) {
            throw BundleNullException
        }
        // Reads the Calculator under its simple class name, the same key newInstance writes; from
        // Android 13 on the typed getParcelable overload is used, below that the deprecated one,
        // and a missing value throws ArgumentNullException.
        val calculator = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable(Calculator::class.java.simpleName, Calculator::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Calculator>(Calculator::class.java.simpleName)
        }) ?: throw ArgumentNullException(Calculator::class.java.simpleName)
        // Only a Group step is accepted, because the screen reads its elements as groups of
        // parameters.
        val calculatorStep = calculator.step as? Group
                ?: throw IllegalStateException("calculator step must be of type group")
        // mandatoryParameters takes the ids of parameters found directly in top-level groups whose
        // optional is not true, so null counts as mandatory; for parameters a (optional=true), b
        // (optional=null) and c (optional=false) it yields [b, c], and parameters without an id
        // are skipped.
        State(
                title = calculatorStep.name.orEmpty(),
                type = calculator.calculatorType(),
                calculatorStep = calculatorStep,
                mandatoryParameters = calculatorStep.elements.filterIsInstance<Group>()
                        .flatMap { group -> group.elements.filterIsInstance<Step.Parameter>()
                                .mapNotNull { if (it.optional == true) null else it.id }
                        }
        )
    }

    companion object {
        /**
         * Creates the fragment with the Calculator stored in its arguments under the key that
         * initState reads.
         */
        fun newInstance(calculator: Calculator): CalculatorFragment {
            val fragment = CalculatorFragment()
            // A newly constructed fragment normally has no arguments, so a fresh Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            val key = Calculator::class.java.simpleName
            // Refuses to overwrite an existing Calculator entry under the same key.
            if (arguments.containsKey(key)) {
                throw IllegalStateException("Bundle already contains key: $key")
            }
            DebugLog.d("BundleExtension", "simpleName: $key")
            arguments.putParcelable(key, calculator)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Builds the flux component: local helpers that change State, a render tree bound to
         * State, and an execute dispatcher; if soldering is given, the component is also hooked up
         * to the fragment's options menu.
         */
        fun <F: Fragment, E: ExecuteArgs<F>> createComponent(capacitor: FluxCapacitor<RenderArgs, E, State, Action>, soldering: FluxFragmentSolderingContext<State, CalculatorFragment.Action>?): FluxComponent {
            // Assigned during render and read by resetFilter, so render must have run before a
            // ResetFilter action is executed.
            lateinit var tableLayout: TableLayout

            // True when every mandatory id is a key in the request map; an empty mandatory list
            // gives true. With mandatory [w, h] and map {type, w} it returns false, and it returns
            // true once h is added.
            fun areMandatoryFieldsSet(state: State): Boolean = run {
                state.mandatoryParameters.forEach { parameterId ->
                    if (!state.currentRequest.map.containsKey(parameterId)) {
                        return@run false
                    }
                }
                return@run true
            }

            // Clears the on-screen inputs and results first, then resets the State.
            fun ExecutionContext<E, State, Action>.resetFilter() {
                store.read { state ->
                    state.calculatorStep.elements.filterIsInstance<Group>()
                            .forEach { group ->
                                group.elements.forEach { step ->
                                    if (step is Step.Parameter && step.dataType == Step.Parameter.DataType.NUMBER) {
                                        // Number inputs are found by a tag equal to the parameter
                                        // id; if no view carries that tag, nothing is cleared.
                                        val editText = tableLayout.findViewWithTag<EditText>(step.id)
                                        editText?.text?.clear()
                                    }
                                }
                                // The result text views, tagged with the result id, are blanked
                                // and given a white background on the UI thread.
                                group.results().forEach { result ->
                                    TaskExtensions.callOnUiThread {
                                        tableLayout.findViewWithTag<TextView>(result.id)?.apply {
                                            text = ""
                                            setBackgroundResource(android.R.color.white)
                                        }
                                    }
                                }
                            }
                }.onSuccessResult {
                    // The follow-up transform deselects every enum value, empties the request map,
                    // recomputes mandatoryParameters the same way initState does, drops the
                    // response and resets the flags, then clears focus on the activity when it is
                    // a MainActivity.
                    store.transform { oldState ->
                        oldState.copy(
                                calculatorStep = oldState.calculatorStep.copy(
                                        elements = oldState.calculatorStep.elements.map { element ->
                                            if (element is Group) {
                                                // Only parameters directly inside top-level groups
                                                // are rebuilt; other elements are kept as they are.
                                                element.copy(elements = element.elements.map { step ->
                                                    if (step is Step.Parameter) {
                                                        step.copy(enumValues = step.enumValues.map { it.copy(isSelected = false) })
                                                    } else step
                                                })
                                            } else element
                                        }
                                ),
                                currentRequest = oldState.currentRequest.copy(map = oldState.currentRequest.map.run {
                                    toMutableMap().also {
                                        // Every request entry, including "type", is removed here.
                                        it.clear()
                                    }
                                }),
                                mandatoryParameters = oldState.calculatorStep.elements.filterIsInstance<Group>()
                                        .flatMap { group -> group.elements.filterIsInstance<Step.Parameter>()
                                                .mapNotNull { if (it.optional == true) null else it.id }
                                        },
                                areAllMandatoryParametersSet = false,
                                calculationResponse = null,
                                stateChanged = !oldState.stateChanged,
                                scrollState = ScrollState.UNDEFINED
                        )
                    }
                    (args.fragment.requireActivity() as? MainActivity)?.currentFocus?.clearFocus()
                }
            }

            // Writes or removes one parameter's value in the request, then recomputes
            // areAllMandatoryParametersSet from the updated State in a second transform.
            fun ExecutionContext<E, State, Action>.changeParameterValue(parameter: GroupOrStep.Step.Parameter, parameterValue: String) {
                store.transform { oldState ->
                    oldState.copy(
                            currentRequest = oldState.currentRequest.copy(map = oldState.currentRequest.map.run {
                                toMutableMap().also {
                                    // A blank value counts as unset and removes the key, so the
                                    // field no longer satisfies the mandatory check.
                                    if (parameterValue.isBlank()) {
                                        it.remove(parameter.id)
                                    } else {
                                        // Any non-blank input also stores the calculator's type
                                        // label under "type" next to the parameter value.
                                        it["type"] = oldState.type.label
                                        it[parameter.id] = parameterValue
                                    }
                                }
                            })
                    )
                }.onSuccessResult { state: State ->
                    areMandatoryFieldsSet(state)
                }.onSuccessResult { areSet: Boolean ->
                    store.transform { state: State ->
                        state.copy(areAllMandatoryParametersSet = areSet)
                    }
                }
            }

            // Updates both the request map and the stored enumValues flags for one parameter, then
            // recomputes areAllMandatoryParametersSet as changeParameterValue does.
            fun ExecutionContext<E, State, Action>.changeBooleanParameterEnumValue(parameter: GroupOrStep.Step.Parameter, enumValue: GroupOrStep.Step.Parameter.EnumValue, isSelected: Boolean) {
                store.transform { oldState ->
                    oldState.copy(
                            currentRequest = oldState.currentRequest.copy(map = oldState.currentRequest.map.run {
                                toMutableMap().also {
                                    it["type"] = oldState.type.label
                                    // Selecting stores the enum value's id for the parameter;
                                    // deselecting removes the entry only if it still holds this
                                    // enum value's id, so deselecting a value that is not the
                                    // current one leaves the request alone.
                                    if (isSelected) {
                                        it[parameter.id] = enumValue.id
                                    } else if (it[parameter.id] == enumValue.id) {
                                        it.remove(parameter.id)
                                    }
                                }
                            }),
                            calculatorStep = oldState.calculatorStep.copy(
                                    elements = oldState.calculatorStep.elements.filterIsInstance<Group>()
                                            .map { group -> group.replaceRecursively(parameter.copy(enumValues = parameter.enumValues.mapIndexed { index, parameterValue ->
                                                parameterValue.copy(isSelected = if (isSelected) {
                                                    // Selecting makes this value the only selected one,
                                                    // so for [a, b, c] selecting b gives [false, true,
                                                    // false]; deselecting b clears only b's flag and
                                                    // keeps the others as they were.
                                                    index == parameter.enumValues.indexOf(enumValue)
                                                } else {
                                                    (index != parameter.enumValues.indexOf(enumValue)) && parameterValue.isSelected
                                                })
                                            }))
                                            }
                            ),
                            stateChanged = !oldState.stateChanged
                    )
                }.onSuccessResult { state: State ->
                    areMandatoryFieldsSet(state)
                }.onSuccessResult { areSet: Boolean ->
                    store.transform { state: State ->
                        state.copy(areAllMandatoryParametersSet = areSet)
                    }
                }
            }

            // Sends the current request to the adviser service and stores the response, then flips
            // stateChanged and resets the scroll state.
            fun ExecutionContext<E, State, Action>.calculateResult() {
                store.read { state ->
                    executeCancellableOperation {
                        // The token passed by executeCancellableOperation is handed to compute so
                        // the request can be cancelled.
                        args.adviserService.compute(state.currentRequest, it)
                    }.onSuccessResultTask { result: CalculationResponse? ->
                        store.transform { oldState ->
                            oldState.copy(
                                    calculationResponse = result,
                                    currentRequest = oldState.currentRequest
                            )
                        }
                    }.continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) {
                        // update views
                        store.transform { oldState ->
                            oldState.copy(
                                    stateChanged = !oldState.stateChanged,
                                    scrollState = ScrollState.UNDEFINED
                            )
                        }
                        // The lambda ends with Unit explicitly, so its result is Unit rather than
                        // the value of the transform call.
                        Unit
                    }
                }
            }

            // Render builds the view tree once and binds parts of it to State through the render
            // context's onStateValueChanged and onStateChanged callbacks.
            return capacitor.createComponent(
                    render = {
                        val renderContext = this
                        navigationItemFrameLayout {
                            verticalLayout {
                                // The calculator card sits above the scrolling table inside a
                                // frame with a fixed aspect ratio.
                                fixedAspectRatioFrameLayout(func = CalculatorCardLayout(renderContext))
                                nestedScrollView {
                                    // The scroll view reacts to the State value picked by
                                    // CalculatorScrollStateSelector, and ScrollStateScroller
                                    // applies it.
                                    renderContext.onStateValueChanged(this, CalculatorScrollStateSelector, ScrollStateScroller)
                                    // The created table is stored in the shared lateinit field, so
                                    // that resetFilter can find the tagged views.
                                    tableLayout = tableLayout {
                                        horizontalPadding = dip(16)
                                        // The table is bound to the pair of response and elements,
                                        // so it is handled again whenever either one changes by
                                        // equality.
                                        renderContext.onStateValueChanged(
                                            this,
                                            { state -> state.calculationResponse to state.calculatorStep.elements },
                                            TableStateValueChanged(renderContext, renderContext)
                                        )
                                    }
                                }.lparams(width = matchParent, height = 0, weight = 1f)
                                // The calculate button sits below the scroll view, which takes all
                                // remaining height through height 0 and weight 1.
                                appCompatTextView(init = CalculateButtonInit(renderContext)).lparams(width = matchParent, height = wrapContent)
                            }
                            // An indeterminate progress bar is centred over the whole layout, and
                            // ProgressVisibilityChanged sets its visibility on every state change.
                            progressBar {
                                isIndeterminate = true
                                renderContext.onStateChanged(this, ProgressVisibilityChanged)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }
                    },
                    execute = { action: Action ->
                        // the table layout is captured for resetting the input fields
                        when (action) {
                            // The helpers return Unit and start their own asynchronous work, so
                            // these branches map to TaskExtensions.unit below and do not wait for
                            // that work.
                            Action.ResetFilter -> resetFilter()
                            // Only a Task result, here the one from the ChangeScrollState
                            // transform, is turned into a unit Task; any other result becomes
                            // TaskExtensions.unit.
                            Action.StartCalculation -> calculateResult()
                            is Action.ChangeParameterValue -> changeParameterValue(action.parameter, action.parameterValue)
                            is Action.ChangeBooleanParameterEnumValue -> changeBooleanParameterEnumValue(action.parameter, action.enumValue, action.isSelected)
                            is Action.ChangeScrollState -> store.transform { it.copy(scrollState = action.scrollState) }
                        }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                    }
            ).also {
                // With a soldering context, the fragment's options menu is built by
                // FilterMenuInflater, and selected items are mapped by ResetMenuItemMapper.
                soldering?.solder(
                        component = it,
                        onCreateStatefulMenu = { context, menu, inflater, store -> FilterMenuInflater(this, context, menu, inflater, store) },
                        onOptionsItemSelected = { ResetMenuItemMapper(this) }
                )
            }
        }
    }
}
