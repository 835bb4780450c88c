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

class MortarFixFragment(
    val screenProperties: ScreenProperties? = null
) :
    ViewModelFragment<MortarFixViewModel.State, MortarFixViewModel.Event, MortarFixViewModel.Request>(
        MortarFixViewModel::class,
        { parametersOf(arguments) },
        CanGoBack.OnBackPressed,
        previousEventForRequest = { state, _ ->
            when (state) {
                is MortarFixViewModel.State.ShowOnboarding -> {
                    // Going back from onboarding restores the state that was active before it
                    // opened.
                    MortarFixViewModel.Event.Ui.ReturnToPreviousState(state.previousState)
                }
                is MortarFixViewModel.State.OpenProductVariant -> {
                    // Going back from a product variant sends its own return event. All other
                    // states return null.
                    MortarFixViewModel.Event.Ui.OpenProductVariantReturned
                }
                else -> null
            }
        }
    ),
    ScreenProperties by (screenProperties ?: object : ScreenProperties {
        override val showTopBar: Boolean = true
        override val showBottomBar: Boolean = false
        override val showHamburgerMenu: Boolean = false
    }),

    HasOnBoardingPages<MortarFixViewModel.State, MortarFixViewModel.Event> {

    companion object {
        fun newInstance(
            state: MortarFixViewModel.State.Load,
            context: Context,
            screenProperties: ScreenProperties? = null
        ): MortarFixFragment {
            val fragment = MortarFixFragment(screenProperties)
            val arguments = fragment.arguments ?: Bundle()
            val parcelable: Parcelable = state
            // The bundle key is the simple class name of Load. If that name reads "Parcelable",
            // the runtime class name of the passed state is used instead and a warning is logged.
            val simpleName = if (MortarFixViewModel.State.Load::class.java.simpleName == "Parcelable") {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${parcelable.javaClass.simpleName} (${MortarFixViewModel.State.Load::class.java.simpleName})"
                )
                parcelable.javaClass.simpleName
            } else {
                MortarFixViewModel.State.Load::class.java.simpleName
            }
            // Each state type may be stored only once. A second put under the same key fails here
            // rather than silently replacing the first.
            if (arguments.containsKey(simpleName)) {
                throw IllegalStateException("Bundle already contains key: $simpleName")
            }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            arguments.putParcelable(simpleName, parcelable)
            fragment.arguments = arguments

            // This is logged every time an instance is built, whether or not the fragment is ever
            // shown.
            FirebaseAnalytics.getInstance(context).logEvent("open_mortarfix_adviser", null)
            return fragment
        }
    }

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
        // Onboarding for this screen uses the MortarFix component and its own page set.
        onResume(
            state = state,
            onEvent = onEvent,
            component = OnboardingComponent.MortarFix,
            onboardingPages = { pagerState, onStartNow ->
                mortarOnboardingPages(
                    pagerState = pagerState,
                    onStartNow = onStartNow,
                )
            }
        )
    }

    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<MortarFixViewModel.State, MortarFixViewModel.Event> {
        val onBoardingMenuItem = addOnboardingMenuEntry(menu, R.color.fischer_red)
        // The reset item is created hidden and only shown by the update below. Its id 0 is caught
        // by the else branch, so any item other than help triggers ClearConfirmation.
        val clearMenuItem = menu?.add(
            0, 0, 0, "Reset"
        )?.apply {
            isVisible = false
            setIcon(de.pelnora.common.R.drawable.ic_filter_reset)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        return DynamicMenuBuilder { itemId ->
            triggers(
                when (itemId) {
                    R.id.menu_id_help -> MortarFixViewModel.Event.Ui.ShowOnboarding
                    else -> MortarFixViewModel.Event.Ui.ClearConfirmation
                }
            )

            updatesWith { state ->
                fun MortarFixViewModel.State.isClearMenuItemVisible(): Boolean {
                    // Reset applies only to show screens: Show, ConfirmClearParameters, or a
                    // Filter started from one. Even then it needs at least one set value. For
                    // example, two selected entries that are both unset keep it hidden.
                    if ((this is MortarFixViewModel.State.Filter && this.previousState is MortarFixViewModel.State.IsShowScreen)
                        || this is MortarFixViewModel.State.ConfirmClearParameters
                        || this is MortarFixViewModel.State.Show
                    ) {
                        return this.data.selectedValues.filterValues {
                            it.isValueSet
                        }.isNotEmpty()
                    }

                    return false
                }

                clearMenuItem?.isVisible = state.isClearMenuItemVisible()
                // Help stays hidden while a created PDF is on screen.
                onBoardingMenuItem?.isVisible = state !is MortarFixViewModel.State.PdfCreated
            }
        }
    }

    @Composable
    fun ComposeLayout(
        state: MortarFixViewModel.State,
        onEvent: (MortarFixViewModel.Event) -> Unit,
    ) {
        // Dismissing the sheet is reported so the view model can clear its sheet content.
        val modalState = rememberModalState {
            onEvent(MortarFixViewModel.Event.Ui.CloseBottomSheet)
        }

        ModalBottomSheetLayout(
            sheetContent = { SheetContent(modalState, state.data.bottomSheetContentState) },
            sheetState = modalState.rememberedState,
        ) {
            val screen: Screen = when (state) {
                is MortarFixViewModel.State.Load -> Screen.None
                is MortarFixViewModel.State.Show,
                is MortarFixViewModel.State.ConfirmClearParameters -> {
                    // This cast relies on Show and ConfirmClearParameters implementing
                    // IsShowScreen. Otherwise it throws at runtime.
                    Screen.Show(state as MortarFixViewModel.State.IsShowScreen)
                }
                is MortarFixViewModel.State.Result,
                is MortarFixViewModel.State.OpenProductVariant,
                is MortarFixViewModel.State.LoadProductVariant -> {
                    // This cast relies on these three states implementing IsResultScreen.
                    // Otherwise it throws at runtime.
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

            // The loading indicator covers every state that waits on work. Filter and Compute
            // still map to a screen above, so the previous screen stays underneath.
            DefaultLoadingScreen(
                isLoading = state is MortarFixViewModel.State.Load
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
                        // A PDF without a filename is saved as "mortarfix.pdf" under the app's
                        // files directory in "share".
                        val filename = screen.state.pdf.filename ?: "mortarfix"
                        val file = createFile(
                            fileToCreate = File(
                                context.filesDir,
                                "/share/${filename}.pdf"
                            ),
                        )
                        // This runs during composition, so every recomposition writes the file
                        // again and overwrites the previous bytes.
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

    // This maps view model states to what is drawn. It keeps the state-to-screen decision separate
    // from the loading flag.
    sealed interface Screen {
        object None : Screen
        data class Previous(val state: MortarFixViewModel.State) : Screen
        data class Error(val state: MortarFixViewModel.State.ShowRequestError) : Screen
        data class Show(val state: MortarFixViewModel.State.IsShowScreen) : Screen
        data class Result(val state: MortarFixViewModel.State.IsResultScreen) : Screen
        data class Pdf(val state: MortarFixViewModel.State.PdfCreated) : Screen
    }

}
