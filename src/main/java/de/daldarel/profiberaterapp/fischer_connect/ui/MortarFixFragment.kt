/*
 * Renders the mortar quantity adviser: a fragment bound to MortarFixViewModel reduces each
 * view-model state to one of a few screens and draws it under a loading overlay, inside a modal
 * bottom sheet layout. The screens are the parameter form, the result, the PDF viewer, a request
 * error and nothing. The form walks the configured process steps, narrowed by dependencies on the
 * selected values and by facets. It draws group titles and parameter editors that report their
 * vertical positions, and those positions drive the group tab row and the scroll that follows each
 * answer. Every user change leaves as an event through onEvent, and the view model answers with a
 * new state, so the composables keep only transient UI state such as typed digits, focus and
 * expansion. The result screen shows the computed volumes and cartridge, repeats three parameters
 * for quick recalculation, and lists product details and accessories; the bottom sheet holds the
 * enum pickers and the cartridge chooser.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.firebase.analytics.FirebaseAnalytics
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.rememberModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PdfViewer
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoBack
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.daldarel.profiberaterapp.onboarding.HasOnBoardingPages
import de.daldarel.profiberaterapp.onboarding.OnboardingComponent
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.daldarel.profiberaterapp.util.createFile
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf
import java.io.File
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import de.daldarel.profiberaterapp.fischer_connect.data.domain.applyDependsOn
import de.daldarel.profiberaterapp.fischer_connect.data.domain.applyFacets
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.NO_ERROR_MSG
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.util.formatter.toLocalizedDecimal
import java.util.Locale
import androidx.annotation.StringRes
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import androidx.compose.ui.graphics.Color
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.regular
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Brush
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.theme.white
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.derivedStateOf
import de.daldarel.profiberaterapp.theme.defaultBackground
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.ColorFilter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TrailingBehaviour
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.pelnora.common.util.extensions.isNumeric
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultRadioButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DropDownIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.EmptyBottomSheet
import de.daldarel.profiberaterapp.util.compose.FischerSwitch
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import com.google.accompanist.pager.PagerState
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.onboarding.createOnboardingPage
import de.daldarel.profiberaterapp.onboarding.createOnboardingPageWithButton

/**
 * Fragment host for the adviser. The base class receives the view-model class, view-model
 * parameters built from the fragment arguments (filled by newInstance with the Load state) and the
 * back behaviour. It also receives a mapping that turns the state found after a back-stack return
 * into an event, or into null for no event. Screen flags come from screenProperties when one is
 * passed and otherwise from the fallback object below.
 */
class MortarFixFragment(
    val screenProperties: ScreenProperties? = null
) :
    ViewModelFragment<MortarFixViewModel.State, MortarFixViewModel.Event, MortarFixViewModel.Request>(
        MortarFixViewModel::class,
        { parametersOf(arguments) },
        CanGoBack.OnBackPressed,
        returnedFromBackstackEvent = { state, _ ->
            when (state) {
                is MortarFixViewModel.State.ShowOnboarding -> {
                    // Onboarding was shown over another state, so coming back hands that saved
                    // state to the view model rather than leaving the onboarding state active.
                    MortarFixViewModel.Event.Ui.ReturnToPreviousState(state.previousState)
                }
                is MortarFixViewModel.State.OpenProductVariant -> {
                    // Tells the view model that the user came back from the product page opened
                    // from this state; the other states send no event on return.
                    MortarFixViewModel.Event.Ui.OpenProductVariantReturned
                }
                else -> null
            }
        }
    ),
    ScreenProperties by (screenProperties ?: object : ScreenProperties {
        // Fallback screen properties when none are passed: top bar shown, bottom bar and hamburger
        // menu hidden.
        override val showTopBar: Boolean = true
        override val showBottomBar: Boolean = false
        override val showHamburgerMenu: Boolean = false
    }),

    HasOnBoardingPages<MortarFixViewModel.State, MortarFixViewModel.Event> {

    companion object {
        /**
         * Creates the fragment and stores the Load state as a Parcelable in its arguments, under a
         * key taken from a class simple name; the same arguments later feed
         * parametersOf(arguments) for the view model. It throws IllegalStateException if the
         * bundle already holds that key. It logs the analytics event open_mortarfix_adviser on
         * every call, at creation time rather than when the fragment becomes visible.
         */
        fun newInstance(
            state: MortarFixViewModel.State.Load,
            context: Context,
            screenProperties: ScreenProperties? = null
        ): MortarFixFragment {
            val fragment = MortarFixFragment(screenProperties)
            // Existing arguments are reused when present, so the state is added next to them
            // instead of replacing them.
            val arguments = fragment.arguments ?: Bundle()
            val parcelable: Parcelable = state
            // The key is normally the Load class's simple name. If that name reads Parcelable, the
            // runtime class name of the passed state is used instead and a warning is logged, so
            // the key still names the concrete state type.
            val simpleName = if (MortarFixViewModel.State.Load::class.java.simpleName == "Parcelable") {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${parcelable.javaClass.simpleName} (${MortarFixViewModel.State.Load::class.java.simpleName})"
                )
                parcelable.javaClass.simpleName
            } else {
                MortarFixViewModel.State.Load::class.java.simpleName
            }
            // The check runs before the put, so a second state under the same key fails loudly
            // instead of silently overwriting the first.
            if (arguments.containsKey(simpleName)) {
                throw IllegalStateException("Bundle already contains key: $simpleName")
            }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            arguments.putParcelable(simpleName, parcelable)
            // Assigned back because a new Bundle may have been created above when
            // fragment.arguments was null.
            fragment.arguments = arguments

            FirebaseAnalytics.getInstance(context).logEvent("open_mortarfix_adviser", null)
            return fragment
        }
    }

    // Content the base class renders for each state and event sink. It sets the app bar title to
    // the MortarFix title and passes everything to ComposeLayout inside the app theme.
    override val compose: @Composable (MortarFixViewModel.State, (MortarFixViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent ->
            AppTheme {
                AppBarTitle(R.string.mortarfix_title)

                ComposeLayout(
                    state,
                    onEvent,
                )
            }
        }

    override fun onResume(
        state: MortarFixViewModel.State,
        onEvent: (MortarFixViewModel.Event) -> Unit
    ) {
        // Delegates to the onboarding helper of HasOnBoardingPages with the MortarFix component
        // and a page factory. The factory receives the pager state and the start callback and
        // returns the four mortar onboarding pages.
        onResume(
            state = state,
            onEvent = onEvent,
            component = OnboardingComponent.MortarFix,
            pages = { pagerState, onStartNow ->
                mortarOnboardingPages(
                    pagerState = pagerState,
                    onStartNow = onStartNow,
                )
            }
        )
    }

    // Adds the help (onboarding) entry, tinted with the red colour resource, and a Reset action to
    // the options menu. It returns a builder that maps clicks to events and refreshes both items'
    // visibility whenever a new state arrives.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<MortarFixViewModel.State, MortarFixViewModel.Event> {
        val onBoardingMenuItem = addOnboardingMenuEntry(menu, R.color.fischer_red)
        // The Reset item gets group, id and order 0, starts hidden, uses the filter-reset icon and
        // always sits in the action bar; updatesWith below decides when it appears.
        val clearMenuItem = menu?.add(
            0, 0, 0, "Reset"
        )?.apply {
            isVisible = false
            setIcon(de.pelnora.common.R.drawable.ic_filter_reset)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        // Only the help id maps to ShowOnboarding; every other item id, including the Reset item's
        // id 0, triggers ClearConfirmation.
        return DynamicMenuBuilder { itemId ->
            triggers(
                when (itemId) {
                    R.id.menu_id_help -> MortarFixViewModel.Event.Ui.ShowOnboarding
                    else -> MortarFixViewModel.Event.Ui.ClearConfirmation
                }
            )

            updatesWith { state ->
                fun MortarFixViewModel.State.isClearMenuItemVisible(): Boolean {
                    // Reset is offered only on the parameter form: in Show, in
                    // ConfirmClearParameters, or in a Filter state whose previous state is a show
                    // screen. Even then it needs at least one selected value that is set. For
                    // example, Show with nothing answered hides it, and answering one parameter
                    // makes it visible.
                    if ((this is MortarFixViewModel.State.Filter && this.previousState is MortarFixViewModel.State.IsShowScreen)
                        || this is MortarFixViewModel.State.ConfirmClearParameters
                        || this is MortarFixViewModel.State.Show
                    ) {
                        return this.data.selectedValues.filterValues {
                            it.isValueSet()
                        }.isNotEmpty()
                    }

                    return false
                }

                clearMenuItem?.isVisible = state.isClearMenuItemVisible()
                // The help entry is hidden while the PDF is displayed and visible in every other
                // state.
                onBoardingMenuItem?.isVisible = state !is MortarFixViewModel.State.PdfCreated
            }
        }
    }

    @Composable
    fun ComposeLayout(
        state: MortarFixViewModel.State,
        onEvent: (MortarFixViewModel.Event) -> Unit,
    ) {
        // The callback given to rememberModalState sends CloseBottomSheet; when it runs is decided
        // by rememberModalState.
        val modalState = rememberModalState {
            onEvent(MortarFixViewModel.Event.Ui.CloseBottomSheet)
        }

        ModalBottomSheetLayout(
            sheetContent = { SheetContent(modalState, state.data.bottomSheetContentState) },
            sheetState = modalState.rememberedState,
        ) {
            // The casts below require Show, ConfirmClearParameters, Filter and Compute to
            // implement IsShowScreen when they land on the form. The result-like states, and the
            // previous states used for Result, must implement IsResultScreen; a state that does
            // not throws ClassCastException during composition.
            val screen: Screen = when (state) {
                is MortarFixViewModel.State.Load -> Screen.None
                is MortarFixViewModel.State.Show,
                is MortarFixViewModel.State.ConfirmClearParameters -> {
                    // A pending clear confirmation keeps the form visible, because Show draws the
                    // reset dialog itself when the state is ConfirmClearParameters.
                    Screen.Show(state as MortarFixViewModel.State.IsShowScreen)
                }
                is MortarFixViewModel.State.Result,
                is MortarFixViewModel.State.OpenProductVariant,
                is MortarFixViewModel.State.LoadProductVariant -> {
                    // Opening or loading a product variant keeps the result screen as content
                    // while the loading overlay is shown.
                    Screen.Result(state as MortarFixViewModel.State.IsResultScreen)
                }
                // While filtering or computing, a result screen stays visible; otherwise the current state is shown
                is MortarFixViewModel.State.Filter -> when (state.previousState) {
                    is MortarFixViewModel.State.Show -> Screen.Show(state as MortarFixViewModel.State.IsShowScreen)
                    is MortarFixViewModel.State.Result -> Screen.Result(state.previousState as MortarFixViewModel.State.IsResultScreen)
                    else -> Screen.Show(state as MortarFixViewModel.State.IsShowScreen)
                }
                is MortarFixViewModel.State.Compute -> when (state.previousState) {
                    is MortarFixViewModel.State.Show -> Screen.Show(state as MortarFixViewModel.State.IsShowScreen)
                    is MortarFixViewModel.State.Result -> Screen.Result(state.previousState as MortarFixViewModel.State.IsResultScreen)
                    else -> Screen.Show(state as MortarFixViewModel.State.IsShowScreen)
                }
                is MortarFixViewModel.State.ShowRequestError -> Screen.Error(state)
                is MortarFixViewModel.State.ShowOnboarding -> Screen.Previous(state.previousState)
                is MortarFixViewModel.State.Close -> Screen.None
                is MortarFixViewModel.State.CreatePdf -> Screen.Result(state as MortarFixViewModel.State.IsResultScreen)
                is MortarFixViewModel.State.PdfCreated -> Screen.Pdf(state as MortarFixViewModel.State.PdfCreated)
            }

            // The overlay is shown for every state that waits for work: Load, OpenProductVariant,
            // LoadProductVariant, Filter, Compute and CreatePdf. The screen chosen above is still
            // passed as content, so for Filter and Compute the form or result that was there
            // before stays underneath.
            DefaultLoadingScreen(
                isVisible = state is MortarFixViewModel.State.Load
                        || state is MortarFixViewModel.State.OpenProductVariant
                        || state is MortarFixViewModel.State.LoadProductVariant
                        || state is MortarFixViewModel.State.Filter
                        || state is MortarFixViewModel.State.Compute
                        || state is MortarFixViewModel.State.CreatePdf
                ,
            ) {
                when (screen) {
                    is Screen.Show -> Show(screen.state, onEvent)
                    is Screen.Result -> Result(screen.state, onEvent)
                    is Screen.Pdf -> {
                        val context = LocalContext.current
                        // The PDF bytes are written to filesDir/share/<filename>.pdf on each
                        // composition of this branch, before the viewer gets the file. When the
                        // PDF has no filename, the name mortarfix is used, giving
                        // share/mortarfix.pdf.
                        val filename = screen.state.pdf.filename ?: "mortarfix"
                        val file = File(
                            context.filesDir,
                            "/share/${filename}.pdf"
                        ).createFile()
                        file.writeBytes(screen.state.pdf.data.toByteArray())
                        PdfViewer(
                            file = file
                        )
                    }
                    is Screen.Error -> RequestErrorScreen(
                        requestError = screen.state.requestError,
                        modifier = Modifier.padding(Spacing.L)
                    )
                    is Screen.Previous -> ComposeLayout(screen.state, onEvent)
                    is Screen.None -> {}
                }
            }
        }
    }

    // The variants a state is reduced to. Each carries the narrowed state its screen needs, and
    // None draws nothing, as for Load and Close.
    sealed interface Screen {
        object None : Screen
        data class Previous(val state: MortarFixViewModel.State) : Screen
        data class Error(val state: MortarFixViewModel.State.ShowRequestError) : Screen
        data class Show(val state: MortarFixViewModel.State.IsShowScreen) : Screen
        data class Result(val state: MortarFixViewModel.State.IsResultScreen) : Screen
        data class Pdf(val state: MortarFixViewModel.State.PdfCreated) : Screen
    }

}

/**
 * Section groups of the form. A group's title and tab appear where a process step with the same id
 * appears in the filtered list. These objects live as long as the process, and SectionTitle writes
 * each one's positionInLayout, which the tab row reads to choose the current tab. Only the first
 * two groups have a subtitle.
 */
private val groups = listOf(
    Group(
        "application",
        R.string.mortarfix_group1_title,
        R.string.mortarfix_group1_text,
        0
    ),
    Group(
        "threadDiameter",
        R.string.mortarfix_group2_title,
        R.string.mortarfix_group2_text,
        1
    ),
    Group("annularGapType", R.string.mortarfix_group3_title, null, 2),
    Group("includeWastage", R.string.mortarfix_group4_title, null, 3)
)

@Composable
fun Result(
    state: MortarFixViewModel.State.IsResultScreen,
    onEvent: (MortarFixViewModel.Event) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Keyed on the compute result, so each new computation scrolls back to the top. Only the
    // Result state scrolls; OpenProductVariant, LoadProductVariant and CreatePdf share this screen
    // but leave the position as it is.
    LaunchedEffect(state.adviserCompute) {
        if (state is MortarFixViewModel.State.Result) {
            scrollState.animateScrollTo(0)
        }
    }
    AnimateScreenVertical {
        Column(
            modifier = Modifier.verticalScroll(scrollState)
        ) {
            // Every cartridge figure, the picker text and the product section below read this one
            // cartridge from the state.
            val selectedCartridge =
                state.selectedCartridge
            Column(
                modifier = Modifier.padding(horizontal = Spacing.L)
            ) {
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 36.dp, bottom = 42.dp),
                    title = R.string.mortarfix_result,
                    subtitle = R.string.mortarfix_calculation
                )
                // volume per drill hole
                ProductInfo(
                    labelId = R.string.mortarfix_volume_per_drill_hole,
                    *arrayOf(
                        stringResource(
                            R.string.mortarfix_ml,
                            state.adviserCompute.volumePerDrillHoleML
                        ),
                        stringResource(
                            R.string.mortarfix_scale_parts,
                            state.adviserCompute.volumePerDrillHoleScaleUnits
                        )
                    )
                )
                // total volume
                ProductInfo(
                    labelId = R.string.mortarfix_total_volume,
                    *arrayOf(
                        stringResource(
                            R.string.mortarfix_ml,
                            selectedCartridge.totalVolumeML
                        )
                    )
                )
                // cartridge amount
                ProductInfo(
                    labelId = R.string.mortarfix_cartridge_amount,
                    *arrayOf(
                        stringResource(
                            R.string.mortarfix_item,
                            selectedCartridge.amount,
                        )
                    )
                )
                // drill hole per cartridge
                ProductInfo(
                    labelId = R.string.mortarfix_drill_hole_per_cartridge,
                    *arrayOf(
                        stringResource(
                            R.string.mortarfix_drill_holes,
                            selectedCartridge.drillHolesPerCartridge.toLocalizedDecimal(
                                Locale.getDefault()
                            )
                        )
                    )
                )
                // A disabled text field that acts as a dropdown. Tapping it sends
                // ChangeCartridgeWithModal with the current cartridge and a callback, and the
                // sheet's choice comes back through that callback as ChangeCartridge. Its
                // onValueChange only returns NO_ERROR_MSG.
                DefaultTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .clickable {
                            onEvent(
                                MortarFixViewModel.Event.Ui.ChangeCartridgeWithModal(
                                    selectedCartridge
                                ) { onEvent(MortarFixViewModel.Event.Ui.ChangeCartridge(it)) }
                            )
                        },
                    value = selectedCartridge.articleName,
                    label = stringResource(R.string.mortarfix_cartridge_size),
                    onValueChange = { NO_ERROR_MSG },
                    enabled = false,
                    trailingIcon = {
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null
                        )
                    },
                )
                // Sends CreatePdf; while that state lasts, this screen stays under the loading
                // overlay until PdfCreated switches to the viewer.
                OutlineButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(top = Spacing.XL, bottom = Spacing.XXL),
                    title = stringResource(R.string.ab_create_pdf),
                    onClick = {
                        onEvent(
                            MortarFixViewModel.Event.Ui.CreatePdf
                        )
                    }
                )
                Divider(modifier = Modifier.padding(top = 48.dp))
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 32.dp, bottom = 18.dp),
                    title = R.string.mortarfix_fast_calculation
                )
            }
            Column {
                // Applies the same dependency and facet filtering as the form, then keeps only
                // drillHoleDepth, numberOfFixings and includeWastage in process order. Their
                // positions and scroll requests are discarded here, but value changes still reach
                // onEvent through the same Parameter callbacks as on the form.
                val listOfParameters = state.data.adviserConfiguration.process
                    .applyDependsOn(state.data.selectedValues)
                    .applyFacets(state.data.facets)
                listOfParameters.filter { it.id in listOf("drillHoleDepth", "numberOfFixings", "includeWastage") }
                    .forEach { step->
                        Parameter(
                            step = step,
                            onPositioned = { _, _ -> },
                            selectedValues = { state.data.selectedValues },
                            onScrollNext = {},
                            onEvent = onEvent,
                        )
                    }
            }
            Column(
                modifier = Modifier.padding(horizontal = Spacing.L)
            ) {
                Divider(modifier = Modifier.padding(top = 4.dp))
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 30.dp, bottom = 12.dp),
                    titleId = R.string.mortarfix_product,
                    subtitle = selectedCartridge.articleName
                )
                // The product picture fills the width and is cropped to the image bounds.
                AsyncImage(
                    model = selectedCartridge.pictureUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Spacing.L),
                    contentScale = ContentScale.Crop
                )
                // The marketing claim is shown in red only when the cartridge has one.
                selectedCartridge.marketingClaim?.let { claim ->
                    Description(
                        modifier = Modifier.padding(top = 20.dp),
                        descriptionTextColor = MaterialTheme.colors.fischerRed(),
                        description = claim
                    )
                }
                // mortar name
                ProductInfo(
                    labelId = R.string.mortarfix_mortar_name,
                    *arrayOf(
                        selectedCartridge.mortarName
                    )
                )
                // cartridge name
                ProductInfo(
                    labelId = R.string.mortarfix_cartridge_name,
                    *arrayOf(
                        selectedCartridge.articleName
                    )
                )
                // cartridge content
                ProductInfo(
                    labelId = R.string.mortarfix_cartridge_content,
                    *arrayOf(
                        stringResource(
                            R.string.mortarfix_ml,
                            selectedCartridge.cartridgeVolumeML
                        ),
                        stringResource(
                            R.string.mortarfix_scale_parts,
                            selectedCartridge.cartridgeScaleUnits
                        )
                    )
                )
                // item number
                ProductInfo(
                    labelId = R.string.mortarfix_article_number,
                    *arrayOf(
                        selectedCartridge.articleNumber.value
                    )
                )
                // Both buttons appear only when existsInPoc is true. The first opens the product
                // page by article number, and the second sends the whole result state with
                // ResultUserClickedOnStartCalculation.
                if (selectedCartridge.existsInPoc) {
                    DefaultButton(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = Spacing.L),
                        title = stringResource(R.string.mortarfix_to_product_page),
                        onClick = {
                            onEvent(
                                MortarFixViewModel.Event.Ui.OpenProductVariant(
                                    selectedCartridge.articleNumber
                                )
                            )
                        }
                    )
                    OutlineButton(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = Spacing.XL, bottom = Spacing.XXL),
                        title = stringResource(R.string.mortarfix_start_calculation),
                        onClick = {
                            onEvent(
                                MortarFixViewModel.Event.ResultUserClickedOnStartCalculation(state)
                            )
                        }
                    )
                }
                Divider(
                    modifier = Modifier
                        .padding(vertical = Spacing.XL)
                )
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                    title = R.string.mortarfix_accessories,
                    subtitle = R.string.mortarfix_recommendation
                )
                Description(
                    descriptionId = R.string.mortarfix_recommendation_text
                )
                Column {
                    // Each accessory row opens its product variant on tap only when it has an
                    // article number; a row without one ignores taps and shows no article line.
                    selectedCartridge.accessories.forEach { accessory ->
                        Row(
                            modifier = Modifier
                                .clickable {
                                    accessory.articleNumber?.let { onEvent(MortarFixViewModel.Event.Ui.OpenProductVariant(it)) }
                                }
                                .padding(vertical = Spacing.M),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AsyncImage(
                                model = accessory.pictureUrl,
                                contentDescription = null,
                                modifier = Modifier.size(96.dp)
                            )
                            Column(
                                Modifier
                                    .wrapContentHeight()
                                    .weight(1f)
                                    .padding(horizontal = Spacing.S)
                            ) {
                                Text(
                                    text = accessory.name,
                                    style = MaterialTheme.typography.h5.copy(
                                        color = MaterialTheme.colors.colorTextNormal()
                                    )
                                )
                                accessory.articleNumber?.let { articleNumber ->
                                    Text(
                                        text = stringResource(
                                            R.string.product_art_no,
                                            articleNumber.value
                                        ),
                                        style = MaterialTheme.typography.body1
                                    )
                                }
                                accessory.marketingClaim?.let { claim ->
                                    Text(
                                        text = claim,
                                        style = MaterialTheme.typography.subtitle1
                                    )
                                }
                            }
                            // The arrow stays in the layout but is fully transparent when
                            // existsInPoc is false, so every row keeps the same width.
                            Image(
                                painter = painterResource(id = de.pelnora.common.R.drawable.ic_arrow_right),
                                contentDescription = null,
                                alpha = if (accessory.existsInPoc) 1f else 0f
                            )
                        }
                    }
                }
            }
        }
        // This spacer is a sibling of the scrolling column inside AnimateScreenVertical, not part
        // of the scrolled content.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

@Composable
internal fun TitleAndSubtitle(modifier: Modifier = Modifier, @StringRes title: Int, @StringRes subtitle: Int? = null) {
    TitleAndSubtitle(modifier, title, subtitle?.let { stringResource(it) })
}

@Composable
internal fun TitleAndSubtitle(modifier: Modifier = Modifier, @StringRes titleId: Int, subtitle: String? = null) {
    TitleAndSubtitle(modifier, stringResource(titleId), subtitle)
}

@Composable
internal fun TitleAndSubtitle(modifier: Modifier = Modifier, title: String, subtitle: String? = null) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = title,
            style = MaterialTheme.typography.h3.color(MaterialTheme.colors.fischerRed()).excactVerticalCentered()
        )
        subtitle?.let {
            Text(text = subtitle, style = MaterialTheme.typography.h1.excactVerticalCentered())
        }
    }
}

@Preview
@Composable
fun PreviewTitleAndSubtitle() {
    AppTheme {
        TitleAndSubtitle(
            title = "Title text",
            subtitle = "Subtitle text"
        )
    }
}

/**
 * Height of the gradient band below the tab row; the first section title adds a spacer of the same
 * height so that it starts below the band.
 */
val gradientHeight = 24.dp

@Composable
private fun ProductInfo(@StringRes labelId: Int, vararg infos: String) {
    Column(
        modifier = Modifier.padding(bottom = Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(labelId),
            style = MaterialTheme.typography.body1
                .color(MaterialTheme.colors.colorTextNormal())
                .bold()
                .excactVerticalCentered()
        )
        infos.forEach {
            Text(
                text = it,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.h3.regular().excactVerticalCentered()
            )
        }
    }
}

@Composable
fun Description(
    modifier: Modifier = Modifier,
    descriptionTextColor: Color = MaterialTheme.colors.colorTextNormal(),
    @StringRes descriptionId: Int,
    showHint: Boolean = false,
) {
    Description(
        modifier = modifier,
        descriptionTextColor = descriptionTextColor,
        description = stringResource(descriptionId),
        showHint = showHint,
    )
}

@Composable
fun Description(
    modifier: Modifier = Modifier,
    descriptionTextColor: Color = MaterialTheme.colors.colorTextNormal(),
    description: String,
    showHint: Boolean = false,
) {
    Column(
        modifier = Modifier.padding(bottom = Spacing.L),
        verticalArrangement = Arrangement.spacedBy(Spacing.S),
        horizontalAlignment = Alignment.Start
    ) {
        if (showHint)
            Text(
                text = stringResource(R.string.hint),
                style = MaterialTheme.typography.body1
                    .color(MaterialTheme.colors.colorTextNormal())
                    .bold()
            )
        Text(
            text = description,
            modifier = modifier,
            style = MaterialTheme.typography.subtitle1.color(descriptionTextColor)
        )
    }
}


@Composable
fun Show(state: MortarFixViewModel.State.IsShowScreen, onEvent: (MortarFixViewModel.Event) -> Unit) {
    Box(modifier = Modifier) {
        // The host state is created once and kept across recompositions; it is never replaced, so
        // the delegate only reads it.
        val snackbarHostState by remember { mutableStateOf(SnackbarHostState()) }
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()

        val scrollState = rememberScrollState()
        // Steps are narrowed first by applyDependsOn with the current selections and then by
        // applyFacets, and this is recomputed from the state on every composition.
        val steps = state.data.adviserConfiguration.process.applyDependsOn(state.data.selectedValues)
        val filteredSteps = steps.applyFacets(state.data.facets)

        // Remembered across recompositions and kept up to date by the onPositioned callbacks
        // below. A step that has not been laid out yet has no entry.
        val tabLocations = remember { mutableMapOf<String, Int>() }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AnimatedVisibility(
                visible = state.data.selectedValues.filterValues { it.isValueSet() }.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Divider()
            }

            // The tab row shares the coroutine scope and scroll state with the list below, so
            // tapping a tab scrolls this list.
            ScrollableTabRowWrapper(groups, coroutineScope, scrollState)
            Box {
                // Gradient under the scrollable menu
                Box(
                    modifier = Modifier
                        .height(gradientHeight)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    MaterialTheme.colors.fischerGrey7(),
                                    MaterialTheme.colors.textWhite()
                                )
                            ), alpha = 0.7f
                        )
                )

                // Positions reported from inside this column are relative to its content, the same
                // coordinate space that scrollState.value and animateScrollTo use.
                Column(modifier = Modifier.verticalScroll(scrollState)) {
                    // position is the index within the filtered list, so SectionTitle adds its top
                    // spacer only when a group's step is the very first item.
                    for ((position, step) in filteredSteps.withIndex()) {
                        // A step whose id matches a group id gets that group's title right above
                        // its editor, and the title's y becomes the group's tab position.
                        val group = groups.firstOrNull { it.id == step.id }
                        if (group != null) {
                            SectionTitle(group, position) { group.positionInLayout = it.toInt() }
                        }
                        Parameter(
                            step = step,
                            onPositioned = { id, yPosition ->
                                tabLocations[id] = yPosition.toInt()
                            },
                            selectedValues = { state.data.selectedValues },
                            onScrollNext = { previousId ->
                                coroutineScope.launch {
                                    // Scrolls to the stored y of the id that Parameter passes,
                                    // which is the id of the parameter just changed. If that
                                    // parameter was laid out at y = 1200 px, answering it scrolls
                                    // to 1200; an id with no stored position does nothing.
                                    tabLocations[previousId]?.let { scrollState.animateScrollTo(it) }
                                }
                            },
                            onEvent = onEvent
                        )
                    }

                    // When data is ready, the Compute event is sent and an analytics event is
                    // logged. Otherwise translatedParameters builds a message and action label for
                    // the snackbar, and a null result shows nothing. The button is never disabled,
                    // only greyed out, so tapping it while not ready still gives feedback.
                    Button(
                        onClick = {
                            if (state.data.ready) {
                                onEvent(MortarFixViewModel.Event.Ui.Compute)
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("view_mortarfix_adviser_result", null)
                            } else {
                                state.data.translatedParameters(context)?.let { (message, actionLabel) ->
                                    coroutineScope.launch {
                                        snackbarHostState.showSnackbar(
                                            message,
                                            actionLabel
                                        )
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(top = 48.dp, bottom = Spacing.XXXL)
                            .align(Alignment.CenterHorizontally),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = if (state.data.ready)
                                MaterialTheme.colors.white()
                            else
                                MaterialTheme.colors.greyDarkness(),
                            backgroundColor = if (state.data.ready)
                                MaterialTheme.colors.fischerRed()
                            else
                                MaterialTheme.colors.fischerGrey()
                        )
                    ) {
                        Text(
                            modifier = Modifier.padding(horizontal = Spacing.S),
                            text = stringResource(id = R.string.mortarfix_calculate),
                            style = MaterialTheme.typography.h4.copy(
                                color = if (state.data.ready)
                                    MaterialTheme.colors.onPrimary
                                else
                                    MaterialTheme.colors.greyDarkness()
                            )
                        )
                    }

                    // An extra 510 dp at the end lets the last parameters scroll up to their
                    // stored positions when onScrollNext targets them.
                    Spacer(Modifier.fillMaxWidth().height(510.dp))
                }
            }
        }

        // Declared after the column inside the Box, so it is drawn over the form. It receives only
        // values that are set and sends edits from the bar as ChangeParameterValue.
        ParameterBar(
            updateValues = { state.data.selectedValues.filterValues { it.isValueSet() } }
        ) {
            onEvent(MortarFixViewModel.Event.Ui.ChangeParameterValue(it))
        }

        // Show snackbar if a mandatory field is missed
        SnackbarHost(
            hostState = snackbarHostState,
            snackbar = { snackbarData ->
                Card(
                    modifier = Modifier
                        .padding(Spacing.L)
                        .wrapContentSize()
                        .clickable {
                            // Tapping the snackbar dismisses it and scrolls the form back to the
                            // top.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            coroutineScope.launch { scrollState.animateScrollTo(0) }
                        },
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(text = snackbarData.message)
                }
            }
        )

        // The dialog is drawn only in ConfirmClearParameters. Confirming sends
        // ClearParametersConfirmed and starts scrolling to the top at the same moment, and
        // dismissing sends DismissDialog.
        if (state is MortarFixViewModel.State.ConfirmClearParameters) {
            DefaultAlertDialog(
                title = stringResource(R.string.adviser_filter_reset_title),
                message = stringResource(R.string.adviser_filter_reset_text),
                onDismiss = { onEvent(MortarFixViewModel.Event.Ui.DismissDialog) },
                onConfirm = {
                    onEvent(MortarFixViewModel.Event.Ui.ClearParametersConfirmed)
                    coroutineScope.launch { scrollState.animateScrollTo(0) }
                }
            )
        }
    }
}

@Composable
private fun ScrollableTabRowWrapper(
    groups: List<Group>,
    scope: CoroutineScope,
    scrollState: ScrollState
) {
    // Index of the group whose layout range contains the current scroll position, or -1
    val currentTabIndex by remember {
        // The group positions followed by Int.MAX_VALUE form consecutive closed ranges, and the
        // first range containing the scroll offset wins. With positions 0, 800, 1500 and 2100 the
        // ranges are 0..800, 800..1500, 1500..2100 and 2100..MAX. A scroll of 900 gives index 1, a
        // scroll of 800 gives 0 because the earlier range matches first, and an offset below the
        // first position gives -1.
        derivedStateOf {
            groups.map {
                it.positionInLayout
            }.let {
                it + Int.MAX_VALUE
            }.windowed(2, transform = { touples -> IntRange(touples[0], touples[1]) }).indexOfFirst {
                scrollState.value in it
            }
        }
    }
    // selectedTabIndex, the indicator and each tab's bold text all use the same currentTabIndex.
    ScrollableTabRow(
        selectedTabIndex = currentTabIndex,
        modifier = Modifier.wrapContentHeight(),
        backgroundColor = MaterialTheme.colors.defaultBackground(),
        contentColor = MaterialTheme.colors.defaultBackground(),
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[currentTabIndex]),
                color = MaterialTheme.colors.primary
            )
        }

    ) {
        // Each tab's click handler is built from the scope, the scroll state and its group, so
        // tapping it moves the form to that group.
        groups.forEachIndexed { index, group ->
            Tab(
                selected = currentTabIndex == index,
                onClick = ScrollToGroupAction(scope, scrollState, group),
                modifier = Modifier.padding(16.dp),
            ) {
                tabContent(group, index, currentTabIndex)
            }
        }
    }
}

// Tab title of a group, bold while its tab is the current one.
@Composable
private fun tabContent(group: Group, index: Int, currentTabIndex: Int) {
    Text(
        stringResource(group.titleId),
        style = MaterialTheme.typography.subtitle2.color(color = MaterialTheme.colors.colorTextNormal()),
        fontWeight = if (currentTabIndex == index) FontWeight.Bold else FontWeight.Normal
    )
}

/*
 * Header row with the parameter count and an expand toggle; when expanded,
 * the parameter entries are shown below it. Nothing is shown without parameters.
 */
@Composable
fun ParameterBar(
    modifier: Modifier = Modifier, updateValues: () -> Map<Step, UpdateValue>,
    onChangeParameter: (UpdateValue) -> Unit
) {
    val context = LocalContext.current
    val updateValuesState = updateValues()
    // With an empty map, the function returns before any layout and before isOpen is remembered,
    // so nothing takes space and the expansion state is dropped until values appear again.
    if (updateValuesState.isEmpty()) return

    Surface(elevation = 1.dp) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colors.fischerRed())
                .padding(horizontal = Spacing.L, vertical = Spacing.XXS)
        ) {

            // Starts collapsed; the arrow image toggles it and shows up when open, down when
            // closed.
            val isOpen = remember { mutableStateOf(false) }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.adviser_params_title) + ": ${updateValuesState.size}",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.h4.color(MaterialTheme.colors.white())
                )

                val resourceId =
                    if (isOpen.value) de.pelnora.common.R.drawable.ic_arrow_up
                    else de.pelnora.common.R.drawable.ic_arrow_down

                Image(
                    painter = painterResource(resourceId),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { isOpen.value = !isOpen.value }
                        .padding(Spacing.M),
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colors.textWhite())
                )
            }
            AnimatedVisibility(visible = isOpen.value) {
                // The expanded content is built from the same map, the context and the change
                // callback that Show maps to ChangeParameterValue.
                with(ParameterBarContent(updateValuesState, context, onChangeParameter)) { Content() }
            }
        }
    }
}


// Draws a group's title and optional subtitle and reports the section's vertical
// position within its parent to the caller.
@Composable
fun SectionTitle(
    group: Group,
    index: Int,
    onPositioned: (positionY: Float) -> Unit,
) {
    // Start padding Spacing.L and bottom padding Spacing.XL; the reported y is the top of this
    // padded column within its parent.
    val modifier = Modifier.padding(start = Spacing.L, bottom = Spacing.XL)
    // The positioning callback is kept across recompositions until onPositioned changes.
    val positioned: (LayoutCoordinates) -> Unit =
        remember(onPositioned) { { coordinates -> onPositioned(coordinates.positionInParent().y) } }

    Column(
        modifier = modifier.onGloballyPositioned(positioned),
        verticalArrangement = Arrangement.spacedBy(Spacing.XS),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first item of the filtered list gets the gradient-height spacer, so its title
        // does not start inside the gradient band.
        if (index == 0) {
            Spacer(Modifier.height(gradientHeight))
        }
        Text(
            text = stringResource(group.titleId),
            style = MaterialTheme.typography.h2.color(MaterialTheme.colors.fischerRed()),
        )
        if (group.subtitleId != null) {
            // The subtitle is drawn only for groups that define one, the first two in the groups
            // list.
            Text(text = stringResource(group.subtitleId!!), style = MaterialTheme.typography.subtitle2)
        }
    }
}

// Looks up the selected value of a configuration parameter step and shows the matching editor.
@Composable
fun Parameter(
    step: Step,
    onPositioned: (id: String, y: Float) -> Unit,
    selectedValues: () -> Map<Step, UpdateValue?>,
    onScrollNext: (id: String) -> Unit,
    onEvent: (MortarFixViewModel.Event) -> Unit,
) {
    // The map is read once per composition. For each data type, the value is looked up by step id
    // among values of that type, and first throws NoSuchElementException when none matches. The
    // selected values must therefore hold an entry for every ConfigParameter shown. Steps that are
    // not ConfigParameter draw nothing.
    val selectedValues = selectedValues()
    if (step is Step.ConfigParameter) {
        Parameter(
            onPositioned = onPositioned,
            data = {
                when (step.dataType) {
                    Step.ConfigParameter.DataType.STRING -> {
                        ParameterData.StringParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.StringParameterValue>()
                                .first { it.id == step.id })
                    }

                    Step.ConfigParameter.DataType.NUMBER -> {
                        ParameterData.NumberParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.NumberParameterValue>()
                                .first { it.id == step.id })
                    }

                    Step.ConfigParameter.DataType.RANGE -> TODO()
                    Step.ConfigParameter.DataType.BOOLEAN -> {
                        ParameterData.BooleanParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.BooleanParameterValue>()
                                .first { it.id == step.id })
                    }

                    Step.ConfigParameter.DataType.ENUM -> {
                        ParameterData.EnumParameterData(
                            parameter = step,
                            value = selectedValues.values.filterIsInstance<UpdateValue.ParameterValue.EnumParameterValue>()
                                .first { it.id == step.id })
                    }
                }
            } ,
            onChangeParameter = remember(onScrollNext, onEvent) {
                { value: UpdateValue.ParameterValue ->
                    onScrollNext(value.id)
                    // onScrollNext runs before the event, with the id of the parameter being
                    // changed, so Show scrolls to that parameter's stored position.
                    onEvent(MortarFixViewModel.Event.Ui.ChangeParameterValue(value))
                }
            },
            onChangeParameterWithModal = remember(onScrollNext, onEvent) {
                { parameterData: ParameterData.EnumParameterData ->
                    onScrollNext(parameterData.parameter.id)
                    // The event for the modal carries the enum data and a callback that turns the
                    // sheet's choice into ChangeParameterValue, so the sheet never sends events
                    // itself.
                    onEvent(
                        MortarFixViewModel.Event.Ui.ChangeParameterWithModal(
                            parameterData,
                            { onEvent(MortarFixViewModel.Event.Ui.ChangeParameterValue(it)) }
                        )
                    )
                }
            },
        )
    }
}

@Composable
fun Parameter(
    onPositioned: (id: String, y: Float) -> Unit,
    data: () -> ParameterData,
    onChangeParameter: (UpdateValue.ParameterValue) -> Unit,
    onChangeParameterWithModal: (ParameterData.EnumParameterData) -> Unit,
) {

    when (val data = data()) {
        is ParameterData.BooleanParameterData -> BooleanParameter(
            onPositioned = onPositioned,
            data = { data.parameter to data.value },
            onChangeParameter = onChangeParameter
        )

        is ParameterData.EnumParameterData -> EnumParameter(
            onPositioned = onPositioned,
            data = { data.parameter to data.value },
            onChangeParameter = onChangeParameter,
            onChangeParameterWithModal = onChangeParameterWithModal
        )

        is ParameterData.StringParameterData -> TODO()

        is ParameterData.NumberParameterData -> NumberParameter(
            onPositioned = onPositioned,
            data = { data.parameter to data.value },
            onChangeParameter = onChangeParameter,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun NumberParameterPreview() {
    // Preview of a numeric step with unit T and value 10.
    AppTheme {
        NumberParameter(
            onPositioned = { _, _ -> },
            data = {
                Step.ConfigParameter(
                        id = "string",
                        dataType = Step.ConfigParameter.DataType.NUMBER,
                        unit = "T",
                        optional = false,
                        name = "Stationierung 30% davon 1 km dandfk sf"
                    ) to UpdateValue.ParameterValue.NumberParameterValue(
                    id = "string",
                    name = "Stationierung 30% davon 1 km dandfk sf",
                    value = 10,
                    unit = "T"
                )
            },
            onChangeParameter = {
            },
        )
    }
}

// NumberParameter composable: a numeric input field that reports its position,
// keeps its value and checks it against the allowed range.
@Composable
fun NumberParameter(
    onPositioned: (String, Float) -> Unit,
    data: () -> Pair<Step.ConfigParameter, UpdateValue.ParameterValue.NumberParameterValue>,
    onChangeParameter: (UpdateValue.ParameterValue.NumberParameterValue) -> Unit
) {

    // The step supplies name, unit, range and limits, and the value supplies the number shown.
    val (parameter , value ) = data()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Spacing.L, end = Spacing.L, bottom = 26.dp)
            .background(MaterialTheme.colors.fischerGrey2())
            .padding(Spacing.L)
            .onGloballyPositioned { coordinates ->
                onPositioned(
                    parameter.id,
                    coordinates.positionInParent().y
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is a local editing copy of the value. It is rebuilt whenever the upstream value,
        // the step or its zero-range flag changes, so a value pushed by the view model replaces
        // unsaved typing. With a zero range the copy starts at the minimum converted with toInt,
        // so a minimum of 8 gives 8.
        var currentValue = remember(value.value, parameter, parameter.rangeIsZero()) {
            var initialValue = value
            if (parameter.rangeIsZero()) {
                initialValue = value.copy(value = parameter.minimum?.toInt())
            }
            mutableStateOf(initialValue)
        }
        // Records whether the field was focused at the last focus event, so a commit happens only
        // on the change from focused to unfocused and not on the first unfocused callback.
        var notice by remember { mutableStateOf(false) }

        // errorRes holds the not-in-range text. errorMessage is the current error returned to the
        // field on each change, with an empty string meaning valid.
        var errorRes = stringResource(R.string.mortarfix_value_not_in_range)
        var errorMessage by remember { mutableStateOf("") }
        Text(text = parameter.name ?: "", style = MaterialTheme.typography.h5)

        DefaultTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { state ->
                    if (!state.isFocused && notice) {
                        // Commits only when the last edit left no error, so an out-of-range number
                        // stays local and is never sent.
                        if (errorMessage.isBlank()) {
                            onChangeParameter(currentValue.value)
                        }
                    }
                    notice = state.isFocused
                },
            value = currentValue.value.value?.toString() ?: "",
            placeholder = parameter.minMax(),
            enabled = !parameter.rangeIsZero(),
            trailingBehaviour = parameter.unit?.let {
                // A step with a unit shows it as a trailing label; without one the default
                // trailing behaviour is used.
                TrailingBehaviour.WithUnit(unit = it)
            } ?: TrailingBehaviour.Default(),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.NumberPassword
            ),
            onValueChange = {

                errorMessage = ""
                val value =
                    if (it.isBlank()) {
                        // Blank input clears the value to null. Non-numeric text, a lone 0 or a
                        // number above Int.MAX_VALUE keeps the previous value, so the field does
                        // not take that input. With a previous value of 12, typing abc keeps 12,
                        // 3000000000 keeps 12 and an empty field sets null.
                        null
                    } else if (!it.isNumeric) {
                        currentValue.value.value
                    } else if (it == "0") {
                        currentValue.value.value
                    } else if (it.toLong() > Int.MAX_VALUE) {
                        currentValue.value.value
                    } else {

                        // The bounds come from the step's range with both ends converted by toInt.
                        // With a range of 1..10, input 12 becomes the local value but sets the
                        // not-in-range error, so losing focus does not commit it; input 7 clears
                        // the error. Without a range, no range error is set.
                        val value = it.toInt()
                        // bounds converted to Int to compare with the entered value
                        val range = parameter.range(
                            { it?.toInt() },
                            { it?.toInt() }
                        )
                        errorMessage = if (range != null) {
                            if (!range.contains(value)) {
                                errorRes
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        value
                    }
                currentValue.value = currentValue.value.copy(
                    value = value
                )
                errorMessage

            }
        )

    }
}

// Draws one enum parameter with its title and either radio options (up to three values)
// or a dropdown row that opens a modal.
@Composable
fun EnumParameter(
    onPositioned: (id: String, yPosition: Float) -> Unit,
    data: () -> Pair<Step.ConfigParameter, UpdateValue.ParameterValue.EnumParameterValue>,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit,
    onChangeParameterWithModal: (list: ParameterData.EnumParameterData) -> Unit
) {
    // description is the step and parameterValue its current selection; the column reports its y
    // under the step id, as the other editors do.
    val (description, parameterValue) = data()
    Column(
        modifier = Modifier
            .padding(horizontal = Spacing.L)
            .padding(bottom = 72.dp)
            .onGloballyPositioned { coordinates: LayoutCoordinates ->
                onPositioned(description.id, coordinates.positionInParent().y)
            },
        verticalArrangement = Arrangement.spacedBy(Spacing.M),
        horizontalAlignment = Alignment.Start
    ) {
        // The title turns grey when no enum value is selectable.
        ParameterTitle(title = description.name, isChangeable = { description.enumValues.any { it.selectable } })
        when (description.enumValues.size) {
            // No values draw only the title; one to three values become radio buttons, and four or
            // more become a dropdown row.
            0 -> Unit
            in 1..3 -> {
                // Tapping the option that is already selected sends null, so it toggles off;
                // tapping another option sends its id and name. With A selected, tapping A clears
                // the choice and tapping B selects B. Options that are not selectable are drawn
                // disabled.
                description.enumValues.forEach { enum ->
                    DefaultRadioButton(
                        text = enum.name,
                        isSelected = parameterValue.value == enum.id,
                        isEnabled = enum.selectable,
                        onClick = {
                            onChangeParameter(
                                UpdateValue.ParameterValue.EnumParameterValue(
                                    id = description.id,
                                    name = enum.name,
                                    value = if (parameterValue.value == enum.id) null else enum.id
                                )
                            )
                        }
                    )
                }
            }
            else -> {
                // A grey row shows the selected value's name, or nothing when no value is set;
                // tapping it hands the step and its current value to the modal callback.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(color = MaterialTheme.colors.fischerGrey2())
                        .clickable(
                            onClick = {
                                onChangeParameterWithModal(
                                    ParameterData.EnumParameterData(
                                        description,
                                        parameterValue
                                    )
                                )
                            })
                        .padding(horizontal = Spacing.L),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (parameterValue.isValueSet()) parameterValue.name else "",
                        style = MaterialTheme.typography.h4,
                        modifier = Modifier.weight(1f)
                    )
                    DropDownIcon()
                }
            }
        }

    }
}

@Composable
fun BooleanParameter(
    onPositioned: (id: String, y: Float) -> Unit,
    data: () -> Pair<Step.ConfigParameter, UpdateValue.ParameterValue.BooleanParameterValue>,
    onChangeParameter: (UpdateValue.ParameterValue.BooleanParameterValue) -> Unit
) {
    val (parameter, value) = data()
    Row(
        modifier = Modifier
            .padding(start = Spacing.L, end = Spacing.L, bottom = 48.dp)
            .onGloballyPositioned {
                onPositioned(parameter.id, it.positionInParent().y)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FischerSwitch(
            checked = value.value,
            onCheckedChange = {
                onChangeParameter(
                    value.copy(value = it)
                )
            }
        )
        Text(
            modifier = Modifier.padding(start = Spacing.M),
            text = parameter.name.orEmpty(),
            style = MaterialTheme.typography.subtitle1
        )
    }
}

@Composable
fun ParameterTitle(
    modifier: Modifier = Modifier,
    title: String?,
    isChangeable: () -> Boolean
) {
    Text(
        modifier = modifier,
        text = title.orEmpty(),
        style = MaterialTheme.typography.h2.color(
            if (isChangeable()) {
                MaterialTheme.typography.h2.color
            } else {
                MaterialTheme.colors.fischerGrey()
            }
        )
    )
}

@Composable
fun SheetContent(
    modalState: ModalState,
    bottomSheetViewModelState: BottomSheetViewModelState<BottomSheetLayout>
) {
    bottomSheetViewModelState.UpdateState<BottomSheetLayout>(modalState) { bottomSheetLayout ->
        when (bottomSheetLayout) {
            is BottomSheetLayout.None -> EmptyBottomSheet()
            is BottomSheetLayout.SelectEnumParameter -> SelectEnumParameter(
                data = bottomSheetLayout.parameterData,
                onChangeParameter = bottomSheetLayout.onChangeParameter
            )

            is BottomSheetLayout.ChangeCartridge -> ChangeCartridge(
                cartridges = bottomSheetLayout.cartridges,
                selectedCartridge = bottomSheetLayout.selectedCartridge,
                onChangeCartridge = bottomSheetLayout.onChangeCartridge
            )

            else -> {}
        }
    }
}

@Composable
private fun SelectEnumParameterWithImages(
    parameter: Step.ConfigParameter,
    value: UpdateValue.ParameterValue.EnumParameterValue,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
) {
    Column(
        modifier = Modifier.padding(Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            parameter.name ?: "",
            modifier = Modifier.padding(vertical = Spacing.L),
            style = MaterialTheme.typography.h3
        )


        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(Spacing.L),
            horizontalArrangement = Arrangement.spacedBy(Spacing.L),
        ) {
            // One grid cell per enum value, with the same value and change callback for every
            // cell.
            items(parameter.enumValues.size) { index ->
                ImageItemContent(
                    parameter.enumValues,
                    value,
                    onChangeParameter,
                    parameter
                )(this, index)
            }
        }
    }
}

@Composable
private fun SelectEnumParameterWithRadioButtons(
    parameter: Step.ConfigParameter,
    value: UpdateValue.ParameterValue.EnumParameterValue,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
) {
    // A header item with the step, then one radio row per offered value, 8 dp apart.
    LazyColumn(
        modifier = Modifier.padding(Spacing.L),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            RadioHeaderItem(parameter)(this)
        }
        // For the thread diameter only the selectable values are offered
        val enumValues = when (value.id) {
            "threadDiameter" -> {
                // Here thread diameters that are not selectable are dropped entirely rather than
                // shown disabled, and the items use this filtered list's size and indices.
                parameter.enumValues.filter { it.selectable }
            }
            else -> {
                parameter.enumValues
            }
        }

        items(enumValues.size) { index ->
            SelectEnumRadioItemContent(
                enumValues,
                value,
                onChangeParameter,
                parameter
            ).invoke(this, index)
        }
    }
}

@Composable
private fun SelectEnumParameter(
    data: ParameterData.EnumParameterData,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
) {
    val parameter = data.parameter
    val value = data.value
    // A single value with an image is enough to switch the whole sheet to the grid.
    if (parameter.enumValues.any { it.image != null }) {
        SelectEnumParameterWithImages(
            parameter,
            value,
            onChangeParameter
        )
    } else {
        SelectEnumParameterWithRadioButtons(
            parameter,
            value,
            onChangeParameter
        )
    }
}

@Composable
private fun ChangeCartridge(
    cartridges: List<MortarFixComputeCartridge>,
    selectedCartridge: MortarFixComputeCartridge,
    onChangeCartridge: (MortarFixComputeCartridge) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Spacing.L),
        verticalArrangement = Arrangement.spacedBy(Spacing.S)
    ) {
        item {
            ComposableSingletons.cartridgeSizeHeading(this)
        }
        items(
            count = cartridges.size
        ) { index ->
            CartridgeRadioItem(
                cartridges[index],
                selectedCartridge,
                onChangeCartridge
            )
        }
    }
}

// One cartridge of the change-cartridge sheet; the selected one is matched by article number.
@Composable
private fun CartridgeRadioItem(
    cartridge: MortarFixComputeCartridge,
    selectedCartridge: MortarFixComputeCartridge,
    onChangeCartridge: (MortarFixComputeCartridge) -> Unit
) {
    // Selection compares article numbers, so the row whose article number equals the selected one
    // is marked even if it is a different object. Tapping reports this row's cartridge.
    DefaultRadioButton(
        text = cartridge.articleName,
        isSelected = cartridge.articleNumber == selectedCartridge.articleNumber,
        onClick = ChangeCartridgeAction(onChangeCartridge, cartridge)
    )
}

/**
 * Builds the three fixed pages, each with a title, a description and an icon, then appends the
 * button page. list.size is 3, so the button page gets pageIndex 3, there are four pages in all,
 * and onStartNow is wired only to the last one.
 */
fun mortarOnboardingPages(
    pagerState: PagerState,
    onStartNow: () -> Unit
): List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {
    val list = listOf(
        createOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page1_title),
            ResourceDescription(R.string.onboarding_mortar_page1_description),
            R.drawable.ic_cartridge_stroke_3
        ),
        createOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page2_title),
            ResourceDescription(R.string.onboarding_mortar_page2_description),
            R.drawable.ic_bullet_list
        ),
        createOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page3_title),
            ResourceDescription(R.string.onboarding_mortar_page3_description),
            R.drawable.ic_calculator_stroke_3
        )
    )
    // The last page carries the start button
    return list + createOnboardingPageWithButton(
        pageIndex = list.size,
        pagerState = pagerState,
        onStartNow = onStartNow,
        content = ComposableSingletons.mortarOnboardingPage4)
}
