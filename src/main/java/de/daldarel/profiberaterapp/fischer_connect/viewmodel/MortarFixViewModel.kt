/*
 * Runs the mortar adviser screen as a state machine. State.reduce turns screen and data events
 * into the next state, requests() names the work the current state waits for, and effects()
 * carries out each request and emits one Data event back. A typical run goes from Load to a
 * configuration, then through Filter, whose facet response settles into Show. Edits refilter, and
 * Compute yields a Result with a chosen cartridge, from which a product page or a PDF can be
 * requested. Starting states travel inside requests and events, so a response or an error can
 * return to the screen it came from.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.daldarel.profiberaterapp.fischer_connect.data.domain.KeyValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParameterValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import android.content.Context
import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserCompute
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserConfiguration
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserFacets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AmbiguousParameter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Facet
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toSelectedValues
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.BottomSheetLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.ParameterData
import de.daldarel.profiberaterapp.fischer_connect.ui.mortarOnboardingPages
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.util.FileResponse
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

/**
 * Turns the selected parameter values into the key-value list sent to the repository. The map keys
 * are ignored, and each entry's id comes from its UpdateValue. Boolean values are always sent,
 * while enum, number and string values are dropped when null, so an unset parameter is simply
 * absent. Example: a map holding Number(null) for step A and Boolean(true) for step B yields only
 * B=true.
 */
private fun Map<Step, UpdateValue>.mapToKeyValueList(): List<KeyValue> =
    mapNotNull { (_, updateValue) ->
        when (updateValue) {
            is UpdateValue.ParameterValue.BooleanParameterValue ->
                KeyValue(
                    id = updateValue.id,
                    value = ParameterValue.BooleanValue(
                        value = updateValue.value
                    )
                )

            is UpdateValue.ParameterValue.EnumParameterValue ->
                updateValue.value?.let { value ->
                    KeyValue(
                        id = updateValue.id,
                        value = ParameterValue.EnumValue(
                            value = value
                        )
                    )
                }

            is UpdateValue.ParameterValue.NumberParameterValue ->
                updateValue.value?.let { value ->
                    KeyValue(
                        id = updateValue.id,
                        value = ParameterValue.NumberValue(
                            value = value
                        )
                    )
                }

            is UpdateValue.ParameterValue.StringParameterValue ->
                updateValue.value?.let { value ->
                    KeyValue(
                        id = updateValue.id,
                        value = ParameterValue.StringValue(
                            value = value
                        )
                    )
                }
        }
    }

/**
 * Groups the adviser's states, requests, events and effect runner, and holds no state of its own.
 */
object MortarFixViewModel {

    /**
     * A state keeps all screen data in data and answers three questions for the feedback system:
     * which state an event leads to (reduce), where to navigate (navigationAction) and which
     * requests to run (requests).
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        // an onboarding screen is left before the event is applied to the state below it
        override fun reduce(event: Event): State = with(if (this is ShowOnboarding) previousState else this) {
            // Branches are tested from top to bottom, and the first matching event type wins.
            // Inside them, this is the state left after onboarding has been unwrapped. An event
            // that a state does not handle returns that state unchanged.
            when {
                // From an error, back goes to the stored fallback. A Result fallback gets the
                // error state's data with selections rolled back to previousSelectedValues, Load
                // becomes Close, and Show and Close are returned as they are. Outside an error, a
                // PDF screen returns to its Result, a Result goes to Show with its data, and any
                // other state closes.
                event is CanGoBack.OnBackPressed -> when (this) {

                    is ShowRequestError -> when (val previousState = previousState) {
                        is Result -> previousState.copy(data.copy(selectedValues = data.previousSelectedValues))
                        is Load -> Close(data)
                        is Show -> previousState
                        is Close -> previousState
                        else -> Show(data.copy(selectedValues = data.previousSelectedValues))
                    }

                    else -> when (this) {

                        is PdfCreated -> Result(data, adviserCompute, selectedCartridge)

                        is Result -> Show(data)

                        else -> Close(data)
                    }

                }

                // Any failed request shows the error over a fallback chosen from the current
                // state. Filter and Compute fall back to the state they started from, and Show
                // falls back to Load. Product and PDF states fall back to Result, while Result,
                // dialogs and onboarding fall back to Show. Close and ShowRequestError throw
                // IllegalStateException. Example: a failing recompute started from a Result falls
                // back to that Result through Compute.previousState. The when is exhaustive over
                // the sealed states, so each new state needs a branch here.
                event is CanRequestError.RequestError -> ShowRequestError(
                    data,
                    RequestErrorContent.SimpleRequestError(
                        exception = event.exception
                    ),
                    when (val state = this) {
                        is Show -> Load(state.data)
                        is Filter -> state.previousState
                        is Compute -> state.previousState

                        is ConfirmClearParameters -> Show(state.data)
                        is Result -> Show(state.data)
                        is LoadProductVariant -> Result(state.data, state.adviserCompute, state.selectedCartridge)
                        is OpenProductVariant -> Result(state.data, state.adviserCompute, state.selectedCartridge)
                        is Load -> Load(state.data)
                        is Close -> throw IllegalStateException()
                        is ShowRequestError -> throw IllegalStateException()

                        is ShowOnboarding -> Show(state.data)
                        is CreatePdf -> Result(state.data, state.adviserCompute, state.selectedCartridge)
                        is PdfCreated -> Result(state.data, state.adviserCompute, state.selectedCartridge)
                    }
                )

                // Refresh takes a product page back to its result. Any other state, including an
                // error, reloads the configuration through Load and keeps its data.
                event is CanRequestRefresh.RequestRefresh -> when (this) {
                    is OpenProductVariant -> Result(data, adviserCompute, selectedCartridge)
                    else -> Load(data)
                }

                // With no facets yet, the loaded configuration goes straight into Filter, so the
                // first facet request runs. Filter's data uses toSelectedValues(false), while the
                // Show it resolves into uses the default argument. When facets already exist, as
                // after ClearParametersConfirmed sends the kept data through Load, the selections
                // are rebuilt from the configuration and ready is reset, with no new filter
                // request.
                event is Event.Data.ConfigLoaded ->
                    if (data.facets.isEmpty()) {
                        Filter(
                            data.copy(
                                adviserConfiguration = event.adviserConfiguration,
                                selectedValues = event.adviserConfiguration.process.toSelectedValues(false),
                            ),
                            isBottomSheetVisible = false,
                            previousState = Show(
                                data.copy(
                                    adviserConfiguration = event.adviserConfiguration,
                                    selectedValues = event.adviserConfiguration.process.toSelectedValues(),
                                )
                            )
                        )
                    } else {
                        Show(
                            data.copy(
                                adviserConfiguration = event.adviserConfiguration,
                                selectedValues = event.adviserConfiguration.process.toSelectedValues(),
                                ready = false
                            )
                        )
                    }

                    /**
                     * upperState is the state before the parameter edit-state
                     *
                     * fe: when the user has entered all parameters and evoked
                     * the Filter-state, a change of a parameter brings them back to the Filter-state
                     *
                     * this is relevant when the user had already computed a result (Result-state) and edits
                     * the parameters, since they have to get back into the Result-state after further edits
                     */
                event is Event.Ui.ChangeParameterValue ->
                    if (this is CanBePreviousState) {
                        // Only Load, Show, Close and Result accept edits, and every other state
                        // drops the change. The edited state becomes previousState, so the
                        // response returns to it.
                        val upperState = this
                        val newMap = data.selectedValues.toMutableMap()
                        // Every step whose id matches the update receives the new value. Keys are
                        // never added, so an update whose id matches no step is lost.
                        newMap.keys.forEach { if(it.id == event.updateValue.id) newMap[it] = event.updateValue }

                        // Edits on a Result recompute at once, with the keyboard hidden and the
                        // Result as previous state. Other states refilter instead. The Filter
                        // keeps the sheet visible only when it was open and the new value is null,
                        // and Filtered later applies that flag as the sheet's visibility. Example:
                        // picking a concrete enum option in the open sheet gives false, so the
                        // sheet closes after the response.
                        when (upperState) {
                            is Result -> Compute(
                                data = upperState.data.copy(
                                    selectedValues = newMap,
                                    isKeyboardVisible = false,
                                ),
                                hideSheetAfterRequest = true,
                                previousState = upperState,
                            )

                            else -> Filter(
                                data = upperState.data.copy(
                                    selectedValues = newMap,
                                    bottomSheetContentState = data.bottomSheetContentState.copy(
                                        bottomSheetLayouts = when (val layout = upperState.data.bottomSheetContentState.bottomSheetLayouts) {
                                            is BottomSheetLayout.None -> data.bottomSheetContentState.bottomSheetLayouts
                                            is BottomSheetLayout.SelectEnumParameter -> {
                                                // Points the open enum sheet at the newly stored
                                                // value with the same parameter id. first throws
                                                // NoSuchElementException if the map holds no enum
                                                // value with that id.
                                                layout.copy(
                                                    parameterData = layout.parameterData.copy(
                                                        value = newMap.values
                                                            .filterIsInstance<UpdateValue.ParameterValue.EnumParameterValue>()
                                                            // get the new value with the relevant id
                                                            .first { value ->
                                                                value.id == layout.parameterData.value.id
                                                            }
                                                    )
                                                )
                                            }
                                            is BottomSheetLayout.ChangeCartridge -> upperState.data.bottomSheetContentState.bottomSheetLayouts
                                        }
                                    ),
                                    isKeyboardVisible = if (event.updateValue is UpdateValue.ParameterValue.NumberParameterValue) {
                                        // Entering a number hides the keyboard, and any other edit
                                        // keeps the keyboard's current visibility.
                                        false
                                    } else {
                                        upperState.data.isKeyboardVisible
                                    }
                                ),
                                isBottomSheetVisible = upperState.data.bottomSheetContentState.isVisible && event.updateValue.value() == null,
                                previousState = upperState
                            )
                        }
                    } else this

                // The enum picker sheet opens only on Show, storing the callback that receives the
                // user's choice. Other states ignore the event.
                event is Event.Ui.ChangeParameterWithModal ->
                    when (this) {
                        is Show -> Show(
                            data.copy(
                                bottomSheetContentState = BottomSheetViewModelState(
                                    isVisible = true,
                                    bottomSheetLayouts = BottomSheetLayout.SelectEnumParameter(
                                        parameterData = event.parameterData,
                                        onChangeParameter = event.onChangeParameter
                                    )
                                )
                            )
                        )

                        else -> this
                    }

                event is Event.Data.Filtered -> when (this) {
                    is Filter -> {
                        // Facets are keyed by their type and looked up below with a step's id, so
                        // a facet applies to the step whose id equals that type.
                        val facetsMap = event.adviserFacets.facets.associateBy { facet -> facet.type}

                        val newSelectedValues = data.selectedValues.toMutableMap()

                        // A number parameter whose facet allows a single value (min equal to max)
                        // is overwritten with that value, converted with toInt. Example: a facet
                        // with min 12 and max 12 stores 12 whatever had been entered.
                        newSelectedValues.entries.forEach { (key, value) ->
                            if (key is Step.ConfigParameter &&
                                facetsMap[key.id] is Facet.NumberFacet &&
                                value is UpdateValue.ParameterValue.NumberParameterValue &&
                                (facetsMap[key.id] as Facet.NumberFacet).min == (facetsMap[key.id] as Facet.NumberFacet).max
                            ){
                                newSelectedValues[key] = value.copy(value = (facetsMap[key.id] as Facet.NumberFacet).min.toInt())
                            }
                        }

                        // The Filter built here is transient, and only its data survives. That
                        // data is copied into the Show or Result the filtering started from, or
                        // into a new Show for any other previous state. previousSelectedValues
                        // keeps the selection from before this response, so back from a later
                        // error can roll it back.
                        Filter(
                            data.copy(
                                selectedValues = newSelectedValues,
                                previousSelectedValues = data.selectedValues,
                                facets = facetsMap,
                                ready = event.adviserFacets.ready,
                                ambiguousParameters = event.adviserFacets.ambiguousParameters,
                                bottomSheetContentState = data.bottomSheetContentState.copy(
                                    isVisible = event.isBottomSheetVisible,
                                    bottomSheetLayouts = when (val layout = data.bottomSheetContentState.bottomSheetLayouts) {
                                        is BottomSheetLayout.None -> data.bottomSheetContentState.bottomSheetLayouts
                                        is BottomSheetLayout.SelectEnumParameter -> {
                                            // An option of the open enum sheet stays selectable
                                            // only if the parameter's ParameterFacet lists its id.
                                            // A boolean, number or missing facet leaves every
                                            // option selectable.
                                            layout.copy(
                                                parameterData = layout.parameterData.copy(
                                                    parameter = layout.parameterData.parameter.copy(
                                                        enumValues = layout.parameterData.parameter.enumValues.map { value ->
                                                            value.copy(
                                                                selectable = when (val facet =
                                                                    facetsMap[layout.parameterData.parameter.id]) {
                                                                    is Facet.ParameterFacet -> {
                                                                        facet.values.any { it == value.id }
                                                                    }
                                                                    is Facet.BooleanFacet -> true
                                                                    is Facet.NumberFacet -> true
                                                                    null -> true
                                                                }
                                                            )
                                                        },
                                                    )
                                                )
                                            )
                                        }
                                        is BottomSheetLayout.ChangeCartridge -> data.bottomSheetContentState.bottomSheetLayouts
                                    }
                                ),
                            ),
                            previousState = previousState,
                            isBottomSheetVisible = isBottomSheetVisible
                        ).let { filterState ->
                            when (previousState) {
                                is Show -> previousState.copy(data = filterState.data)
                                is Result -> previousState.copy(data = filterState.data)
                                else -> Show(filterState.data)
                            }
                        }
                    }

                    else -> this

                }

                // Computing can start only from Show or Result. The starting state rides along, so
                // the response can keep the chosen cartridge.
                event is Event.Ui.Compute -> when (this) {
                    is Show, is Result -> Compute(
                        data = data,
                        hideSheetAfterRequest = true,
                        previousState = this as CanBePreviousState
                    )

                    else -> this
                }

                // When the previous state was a result screen, the cartridge with the same article
                // number is kept. If the new result no longer contains it, the first cartridge is
                // chosen instead. Otherwise the first cartridge is chosen, which throws on an empty
                // list.
                event is Event.Data.Computed -> Result(
                    data, event.adviserCompute,
                    if (event.previousState is IsResultScreen) {
                        val previousScreen = event.previousState
                        event.adviserCompute.cartridges.firstOrNull { cartridge ->
                            cartridge.articleNumber == previousScreen.selectedCartridge.articleNumber
                        } ?: event.adviserCompute.cartridges.first()
                    } else {
                        event.adviserCompute.cartridges.first()
                    }
                )

                // Result-side screens open the cartridge picker, which lists the current
                // calculation's cartridges and replaces any open layout. The IsResultScreen copy
                // keeps the state's own concrete type.
                event is Event.Ui.ChangeCartridgeWithModal -> when (this) {
                    is IsResultScreen -> copy(
                        data = data.copy(
                            bottomSheetContentState = BottomSheetViewModelState(
                                isVisible = true,
                                bottomSheetLayouts = BottomSheetLayout.ChangeCartridge(
                                    cartridges = adviserCompute.cartridges,
                                    selectedCartridge = event.selectedCartridge,
                                    onChangeCartridge = event.onChangeCartridge
                                )
                            )
                        )
                    )

                    else -> this
                }

                // Choosing a cartridge hides the sheet and swaps the selection without
                // recomputing. The new cartridge's article number is what CreatePdf later sends.
                event is Event.Ui.ChangeCartridge -> when (this) {
                    is IsResultScreen -> copy(
                        data = data.copy(
                            bottomSheetContentState = data.bottomSheetContentState.copy(
                                isVisible = false,
                                bottomSheetLayouts = data.bottomSheetContentState.bottomSheetLayouts
                            )
                        ),
                        selectedCartridge = event.cartridge
                    )

                    else -> this
                }

                // Show and result screens hide the sheet; other states ignore this event.
                event is Event.Ui.CloseBottomSheet -> when (this) {
                    is Show -> Show(
                        data = data.copy(
                            bottomSheetContentState = data.bottomSheetContentState.copy(
                                isVisible = false,
                                bottomSheetLayouts = data.bottomSheetContentState.bottomSheetLayouts
                            )
                        )
                    )
                    is IsResultScreen -> copy(
                        data = data.copy(
                            bottomSheetContentState = data.bottomSheetContentState.copy(
                                isVisible = false
                            )
                        )
                    )
                    else -> this
                }


                // Only a Result starts the catalog lookup for a product page, and the article
                // number travels in LoadProductVariant's request.
                event is Event.Ui.OpenProductVariant -> when (this) {
                    is Result -> LoadProductVariant(
                        data = data,
                        adviserCompute = adviserCompute,
                        selectedCartridge = selectedCartridge,
                        articleNumber = event.articleNumber
                    )

                    else -> this
                }

                // Coming back from the product page returns to the result with the sheet hidden
                // and its layout reset to None.
                event is Event.Ui.OpenProductVariantReturned -> when (this) {
                    is OpenProductVariant -> Result(
                        data = data.copy(
                            bottomSheetContentState = BottomSheetViewModelState(
                                isVisible = false,
                                bottomSheetLayouts = BottomSheetLayout.None
                            )
                        ),
                        adviserCompute = adviserCompute,
                        selectedCartridge = selectedCartridge
                    )

                    else -> this
                }

                // The loaded product is used only while its lookup is pending.
                // OpenProductVariant's navigation action then pushes the product screen.
                event is Event.Data.ProductVariantLoaded -> when (this) {
                    is LoadProductVariant -> OpenProductVariant(
                        data = data,
                        adviserCompute = adviserCompute,
                        selectedCartridge = selectedCartridge,
                        productVariant = event.productVariant
                    )

                    else -> this
                }

                // A new calculation starts on the parameter screen with the selections of the
                // result it was started from.
                event is Event.ResultUserClickedOnStartCalculation -> Show(event.state.data)

                // The clear dialog can open from any state and keeps that state's data.
                event is Event.Ui.ClearConfirmation ->
                    ConfirmClearParameters(data)

                // Clearing goes through Load with the current data. Because the facets are kept,
                // ConfigLoaded then rebuilds the selections from the configuration.
                event is Event.Ui.ClearParametersConfirmed ->
                    Load(data)

                // Dismissing a dialog lands on Show, whichever state is current.
                event is Event.Ui.DismissDialog ->
                    Show(data)

                // The stored state is the one already unwrapped, so onboarding opened from
                // onboarding does not nest.
                event is Event.Ui.ShowOnboarding -> ShowOnboarding(this)

                // The carried state replaces the current one as it is, without any check.
                event is Event.Ui.ReturnToPreviousState ->
                    event.previousState

                // A PDF can be requested from any result-side screen. The request uses the
                // selected cartridge and all current selections.
                event is Event.Ui.CreatePdf -> when (this) {
                    is IsResultScreen -> CreatePdf(
                        data = data,
                        adviserCompute = adviserCompute,
                        selectedCartridge = selectedCartridge
                    )

                    else -> this
                }

                // The file is attached only while a result-side screen is current. PdfCreated is
                // one such screen, so a later response replaces the earlier file.
                event is Event.Data.PdfCreated -> when (this) {
                    is IsResultScreen -> PdfCreated(
                        data = data,
                        adviserCompute = adviserCompute,
                        selectedCartridge = selectedCartridge,
                        pdf = event.pdf
                    )

                    else -> this
                }

                else -> this
            }
        }

        /**
         * Only three states navigate: Close goes back, OpenProductVariant pushes the product
         * screen, and ShowOnboarding pushes the mortar onboarding pager with a slide animation.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Load, is Show, is ShowRequestError, is Filter, is Compute, is Result -> null

                is Close -> NavigationAction.GoBack

                is LoadProductVariant -> null

                is OpenProductVariant -> NavigationAction.Push(FcScreen.ProductVariant(productVariant))

                is ConfirmClearParameters -> null

                is ShowOnboarding -> NavigationAction.Push(
                    FcScreen.Onboarding(
                        OnboardingViewModel.State.Initial(
                            OnboardingViewModel.State.Data { pagerState, onStartNow -> mortarOnboardingPages(pagerState, onStartNow) }
                        )
                    ),
                    FragmentNavigationController.NavigationAnimationAction.SLIDE
                )

                is CreatePdf, is PdfCreated -> null
            }

        /**
         * Each waiting state names exactly one request: Load asks for the configuration, Filter
         * for facets, Compute for the calculation, LoadProductVariant for the product and
         * CreatePdf for the file. Settled states request nothing.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> setOf(Request.LoadConfig)

            is Filter -> data.selectedValues.values.mapNotNull {
                // Same conversion as mapToKeyValueList: booleans are always sent, and null enum,
                // number and string values are skipped. The Filter's sheet flag and previous state
                // are copied into the request unchanged.
                when (it) {
                    is UpdateValue.ParameterValue.BooleanParameterValue -> KeyValue(
                        it.id,
                        ParameterValue.BooleanValue(it.value)
                    )
                    is UpdateValue.ParameterValue.EnumParameterValue -> it.value?.let { value ->
                        KeyValue(
                            it.id,
                            ParameterValue.EnumValue(value)
                        )
                    }
                    is UpdateValue.ParameterValue.NumberParameterValue -> it.value?.let { value ->
                        KeyValue(
                            it.id,
                            ParameterValue.NumberValue(value)
                        )
                    }
                    is UpdateValue.ParameterValue.StringParameterValue -> it.value?.let { value ->
                        KeyValue(
                            it.id,
                            ParameterValue.StringValue(value)
                        )
                    }
                }
            }.let { keyValueList ->
                setOf(
                    Request.Filter(
                        filter = keyValueList,
                        hideSheetAfterRequest = isBottomSheetVisible,
                        previousState = previousState
                    )
                )
            }

            is Compute -> setOf(
                Request.Compute(
                    compute = data.selectedValues.mapToKeyValueList(),
                    previousState = previousState,
                )
            )

            is LoadProductVariant -> setOf(Request.LoadProductVariant(articleNumber))

            is CreatePdf -> setOf(
                Request.CreatePdf(
                    articleNumber = selectedCartridge.articleNumber,
                    compute = data.selectedValues.mapToKeyValueList()
                )
            )

            is Close,
            is OpenProductVariant,
            is ShowRequestError,
            is ConfirmClearParameters,
            is Result,
            is Show,
            is ShowOnboarding,
            is PdfCreated -> emptySet()
        }

        /**
         * Starting state. The default Data holds an empty configuration, and the state's request
         * loads the configuration.
         */
        @Parcelize
        data class Load(override val data: Data = Data()) : State, IsShowScreen, CanBePreviousState

        /**
         * Settled parameter screen with no pending work.
         */
        @Parcelize
        data class Show(
            override val data: Data
        ) : State, IsShowScreen, CanBePreviousState

        /**
         * Waits for a facet response. previousState is the screen the response is folded into, and
         * isBottomSheetVisible becomes the sheet's visibility afterwards.
         */
        @Parcelize
        data class Filter(
            override val data: Data,
            val isBottomSheetVisible: Boolean,
            override val previousState: CanBePreviousState
        ) : State, IsShowScreen, HasPreviousState

        /**
         * Waits for a calculation. previousState tells the Computed handler whether an earlier
         * cartridge choice can be kept.
         */
        @Parcelize
        data class Compute(
            override val data: Data,
            val hideSheetAfterRequest: Boolean,
            override val previousState: CanBePreviousState
        ) : State, IsShowScreen, HasPreviousState

        /**
         * End state whose navigation goes back. A RequestError arriving here throws.
         */
        @Parcelize
        data class Close(
            override val data: Data
        ) : State, CanBePreviousState

        /**
         * Calculation result with the cartridge currently shown. Parameter edits from here
         * recompute directly instead of filtering.
         */
        @Parcelize
        data class Result(
            override val data: Data,
            override val adviserCompute: AdviserCompute,
            override val selectedCartridge: MortarFixComputeCartridge,
        ) : State, CanBePreviousState, IsResultScreen

        /**
         * Error screen over a fallback state. Back returns to that fallback, while refresh goes
         * through Load.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
            val previousState: CanBePreviousState
        ) : State

        /**
         * Result waiting for the catalog product with articleNumber.
         */
        @Parcelize
        data class LoadProductVariant(
            override val data: Data,
            override val adviserCompute: AdviserCompute,
            override val selectedCartridge: MortarFixComputeCartridge,
            val articleNumber: ArticleNumber,
        ) : State, IsResultScreen

        /**
         * Result whose product has loaded. Its navigation pushes the product page, and returning
         * from it restores Result.
         */
        @Parcelize
        data class OpenProductVariant(
            override val data: Data,
            override val adviserCompute: AdviserCompute,
            override val selectedCartridge: MortarFixComputeCartridge,
            val productVariant: ProductVariant,
        ) : State, IsResultScreen

        /**
         * Clear-confirmation dialog over the parameter screen. Confirming leads to Load, and
         * dismissing leads to Show.
         */
        @Parcelize
        data class ConfirmClearParameters(override val data: Data) : State, IsShowScreen

        /**
         * Wraps the state it was opened from, and data defaults to that state's data. Reduce
         * unwraps it before handling any event.
         */
        @Parcelize
        data class ShowOnboarding(val previousState: State, override val data: Data = previousState.data) : State

        /**
         * Result waiting for the PDF of the selected cartridge.
         */
        @Parcelize
        data class CreatePdf(
            override val data: Data,
            override val adviserCompute: AdviserCompute,
            override val selectedCartridge: MortarFixComputeCartridge
        ) : State, IsResultScreen

        /**
         * Result holding the created PDF. Back returns to the plain Result with the same
         * calculation and cartridge.
         */
        @Parcelize
        data class PdfCreated(
            override val data: Data,
            override val adviserCompute: AdviserCompute,
            override val selectedCartridge: MortarFixComputeCartridge,
            val pdf: FileResponse
        ) : State, IsResultScreen

        /**
         * Shared view of the five result-side states. It lets the reducer read and replace the
         * calculation and the cartridge without knowing the concrete type.
         */
        sealed interface IsResultScreen {
            val data: Data
            val adviserCompute: AdviserCompute
            val selectedCartridge: MortarFixComputeCartridge

            // null keeps the current value of the screen
            fun copy(
                data: Data? = null,
                adviserCompute: AdviserCompute? = null,
                selectedCartridge: MortarFixComputeCartridge? = null
            ): State = when (this) {
                is CreatePdf -> this.copy(data = data ?: this.data, adviserCompute = adviserCompute ?: this.adviserCompute, selectedCartridge = selectedCartridge ?: this.selectedCartridge)
                is LoadProductVariant -> this.copy(data = data ?: this.data, adviserCompute = adviserCompute ?: this.adviserCompute, selectedCartridge = selectedCartridge ?: this.selectedCartridge)
                is OpenProductVariant -> this.copy(data = data ?: this.data, adviserCompute = adviserCompute ?: this.adviserCompute, selectedCartridge = selectedCartridge ?: this.selectedCartridge)
                is PdfCreated -> this.copy(data = data ?: this.data, adviserCompute = adviserCompute ?: this.adviserCompute, selectedCartridge = selectedCartridge ?: this.selectedCartridge)
                is Result -> this.copy(data = data ?: this.data, adviserCompute = adviserCompute ?: this.adviserCompute, selectedCartridge = selectedCartridge ?: this.selectedCartridge)
            }
        }

        /**
         * Holds all screen data shared across states, while each state adds only its own fields.
         * selectedValues holds the current input per step, and previousSelectedValues the input
         * from before the last facet response. facets, ready and ambiguousParameters come from
         * that response, and ready is reset when the configuration reloads over existing facets.
         */
        @Parcelize
        data class Data(
            val adviserConfiguration: AdviserConfiguration = AdviserConfiguration(process = emptyList()),
            val selectedValues: Map<Step, UpdateValue> = emptyMap(),
            val previousSelectedValues: Map<Step, UpdateValue> = emptyMap(),
            val facets: Map<String, Facet> = emptyMap(),
            val ready: Boolean = false,
            val ambiguousParameters: List<AmbiguousParameter> = emptyList(),
            val bottomSheetContentState: BottomSheetViewModelState<BottomSheetLayout> = BottomSheetViewModelState(
                isVisible = false,
                bottomSheetLayouts = BottomSheetLayout.None
            ),
            val isKeyboardVisible: Boolean = false
        ) : Parcelable {

            /**
             * Builds the missing-parameter notice. It returns null when no parameter is ambiguous.
             * Otherwise it pairs a title (singular for one, plural with the count) with the name
             * of the first ambiguous parameter's step. Example: three ambiguous parameters give
             * the plural title formatted with 3.
             */
            fun translatedParameters(context: Context): Pair<String, String>? {
                val missingParametersTitle = when (ambiguousParameters.size) {
                    0 -> null
                    1 -> context.getString(R.string.mortarfix_missing_parameter_title_singular)
                    else -> context.getString(
                        R.string.mortarfix_missing_parameter_title_plural,
                        ambiguousParameters.size
                    )
                }

                if (missingParametersTitle == null) return null

                // Requires a process step whose id equals the first ambiguous value and whose name
                // is not null; otherwise first or !! throws.
                val missingParameters = adviserConfiguration.process.first{ it.id == ambiguousParameters[0].value}.name!!

                return missingParametersTitle to missingParameters
            }
        }

        /**
         * Implemented by Filter and Compute, the states waiting for a response that must return to
         * where they started.
         */
        interface HasPreviousState {
            val previousState: CanBePreviousState
        }

        /**
         * Implemented by Load, Show, Close and Result. It is Parcelable so these states can be
         * stored inside parcelized states.
         */
        interface CanBePreviousState : Parcelable

        /**
         * Implemented by Load, Show, Filter, Compute and ConfirmClearParameters, the states of the
         * parameter screen.
         */
        interface IsShowScreen {
            val data: Data
        }
    }

    /**
     * Work asked for by a state and carried out by effects. Each data class compares by its
     * fields, and LoadConfig compares by its class.
     */
    sealed interface Request : Equatable {
        object LoadConfig : Request, Equatable by ClassEquatable(LoadConfig::class)
        /**
         * Carries the selections to filter by, plus the sheet flag and previous state that come
         * back unchanged in Filtered.
         */
        data class Filter(
            val filter: List<KeyValue>,
            val hideSheetAfterRequest: Boolean,
            val previousState: State.CanBePreviousState,
        ) : Request

        /**
         * Carries the selections to compute and the starting state that comes back in Computed.
         */
        data class Compute(
            val compute: List<KeyValue>,
            val previousState: State.CanBePreviousState,
        ) : Request

        data class LoadProductVariant(
            val articleNumber: ArticleNumber
        ) : Request


        /**
         * Asks for the PDF of one cartridge for the given selections.
         */
        data class CreatePdf(
            val articleNumber: ArticleNumber,
            val compute: List<KeyValue>
        ) : Request
    }

    /**
     * Ui events come from the screen, and Data events come from effects.
     * ResultUserClickedOnStartCalculation restarts input from a result screen.
     */
    sealed interface Event {
        data class ResultUserClickedOnStartCalculation(val state: State.IsResultScreen) : Event

        sealed interface Ui : Event {
            data class ChangeParameterValue(val updateValue: UpdateValue) : Ui
            data class ChangeParameterWithModal(
                val parameterData: ParameterData.EnumParameterData,
                val onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
            ) : Ui

            data class ChangeCartridgeWithModal(
                val selectedCartridge: MortarFixComputeCartridge,
                val onChangeCartridge: (MortarFixComputeCartridge) -> Unit
            ) : Ui

            data class ChangeCartridge(val cartridge: MortarFixComputeCartridge) : Ui

            data class OpenProductVariant(val articleNumber: ArticleNumber) : Ui
            object OpenProductVariantReturned : Ui
            object Compute : Ui
            object CloseBottomSheet : Ui
            object ClearConfirmation : Ui
            object ClearParametersConfirmed : Ui
            object ShowOnboarding : Ui
            object DismissDialog : Ui
            object CreatePdf : Ui
            data class ReturnToPreviousState(val previousState: State) : Ui
        }

        sealed interface Data : Event {
            /**
             * Handled in any state, and it replaces that state with Filter or Show.
             */
            data class ConfigLoaded(val adviserConfiguration: AdviserConfiguration) : Data
            data class Filtered(
                val adviserFacets: AdviserFacets,
                val isBottomSheetVisible: Boolean,
                val previousState: State.CanBePreviousState
            ) : Data

            /**
             * Applied in whatever state is current, replacing it with a Result.
             */
            data class Computed(val adviserCompute: AdviserCompute, val previousState: State.CanBePreviousState) :
                Data

            data class ProductVariantLoaded(val productVariant: ProductVariant) : Data
            data class PdfCreated(val pdf: FileResponse) : Data
        }
    }

    /**
     * Runs one request and emits one matching Data event. Exceptions from the repository or the
     * catalog, including first() on an empty product list, are mapped by the recover function to
     * CanRequestError.RequestError, which reduce turns into ShowRequestError.
     */
    fun effects(
        request: Request,
        mortarFixRepository: MortarFixRepository,
        catalogService: CatalogService,
    ): InfallibleFlow<Event> = flow<Event> {
        when (request) {
            is Request.LoadConfig -> emit(
                Event.Data.ConfigLoaded(mortarFixRepository.configuration())
            )

            is Request.Filter -> emit(
                Event.Data.Filtered(
                    adviserFacets = mortarFixRepository.filter(request.filter),
                    isBottomSheetVisible = request.hideSheetAfterRequest,
                    previousState = request.previousState,
                )
            )

            is Request.Compute -> emit(
                Event.Data.Computed(mortarFixRepository.compute(request.compute), request.previousState)
            )

            is Request.LoadProductVariant -> emit(
                Event.Data.ProductVariantLoaded(catalogService.productList(listOf(request.articleNumber)).first())
            )

            is Request.CreatePdf -> emit(
                Event.Data.PdfCreated(mortarFixRepository.pdf(request.articleNumber.value, request.compute))
            )
        }
    }.infallible(recover = { exception -> CanRequestError.RequestError(exception) })
}
