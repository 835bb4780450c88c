package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.extensions.putStates
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.parameter.parametersOf

/**
 * Fragment that displays a firestop area
 */
class CdAreaFragment : ViewModelFragment<State, Event, Request>(
    viewModelClass = CdAreaViewModel::class,
    argumentsFromFragment = { parametersOf(arguments) },
    backPressedEvent = Event.Ui.BackPressed,
    returnedEventFactory = { _, _ -> Event.Ui.ReturnedFromBackStack }
), ScreenProperties, HasSpotlights {

    // The bottom bar, hamburger menu and top bar flags below all come from this default set.
    private val screenProperties: ScreenProperties = ScreenProperties.fischerConnectDefaultScreenProperties

    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state = state, onEvent = onEvent)
        }
    }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<State, Event> {
        // The spotlight entry is added to the menu before the builder is returned; the builder
        // then adds the question mark icon that sends QuestionMarkMenuIconPressed.
        addSpotlightMenu(menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit
    ) {
        // Calling exhaustive() turns this when into an expression, so adding a State subtype
        // without a branch here fails to compile.
        when (state) {
            is State.Load,
            is State.UploadAreaPlan,
            is State.ClearCache -> DefaultLoadingScreen(delay = 0.toDuration(DurationUnit.SECONDS))

            is State.Show,
            is State.Refresh,
            is State.CreateRoom,
            is State.DeleteAreaPlan,
            is State.DeleteRoom,
            is State.UpdateRoom,
            is State.CreateFirestopDocument,
            is State.Close,
            is State.OpenFirestopDocument,
            is State.MoveFirestopDocument,
            is State.DuplicateRoom,
            is State.DuplicateFirestopDocument,
            is State.CreateFirestopLabel,
            is State.DeleteFirestopDocument,
            is State.DeleteRoomConfirmation,
            is State.EditFirestopDocument,
            is State.MarkRoomAsCheckedConfirmation,
            is State.RoomMarkedAsCheck,
            is State.OpenRoom,
            is State.AcceptDataProcessingAgreement,
            is State.GoToRoot,
            is State.DeleteAreaPlanRequested,
            is State.ShowSpotlights,
            is State.AskForDelete -> AreaViewPager(
                state = state,
                onEvent = onEvent,
            )

            is State.InvalidatedAccessToken -> Unit
            is State.ShowRequestError -> RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                content = state.requestError
            )

            is State.ProcessingAgreementDenied -> {
                // The dialog draws the state that was active before the denial behind itself by
                // calling this function recursively with previousState, so the user still sees the
                // underlying screen.
                ProcessAgreementDialog(
                    onGoToRootClick = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
                    onAcceptAgreementClick = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) },
                    onBackgroundComposeCalled = { ComposeLayout(state.previousState, onEvent) }
                )
            }

            is State.UpdateRequired -> Unit
        }.exhaustive()
    }

    override val showBottomBar: Boolean
        get() = screenProperties.showBottomBar

    override val showHamburgerMenu: Boolean
        get() = screenProperties.showHamburgerMenu

    override val showTopBar: Boolean
        get() = screenProperties.showTopBar

    companion object {
        /**
         * putStates stores the given state on the new fragment before it is shown; the constructor
         * passes the fragment arguments to the view model through parametersOf.
         */
        fun newInstance(state: State): CdAreaFragment = CdAreaFragment().apply {
            putStates(state)
        }
    }
}
