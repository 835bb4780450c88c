package de.daldarel.profiberaterapp.scanner

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DialogScreen
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Event
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Request
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.State
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.theme.AppTheme
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.ParcelableQualifier
import de.pelnora.common.util.putBundleExtensions
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

class MultiScannerFragment : ViewModelFragment<State, Event, Request>(
    viewModelClass = MultiScannerViewModel::class,
    createParameters = { parametersOf(arguments) },
    onRequestAction = { state, _ ->
        when (state.data.multiScannerMode) {
            State.Data.MultiScannerMode.Camera -> Event.Ui.RestartScanning
            State.Data.MultiScannerMode.Nfc -> Event.Ui.StartConnection
        }
    }
), ScreenProperties by object : ScreenProperties {
    override val showTopBar: Boolean = false
    override val showBottomBar: Boolean = false
    override val showHamburgerMenu: Boolean = false
} {

    override val compose: @Composable (State, (Event) -> Unit) -> Unit =
        compose { state, onEvent -> this.ComposeLayout(state, onEvent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val openIdManager: OpenIdManager by KoinJavaComponent.inject<OpenIdManager>(OpenIdManager::class.java)
        // Every authorized-state change is forwarded to the view model as a data event, so the
        // scanner can react to sign-in or sign-out while open.
        openIdManager.onAuthorizedChanged(this) { authorizedState ->
            this.viewModel.eventHappened(Event.Data.AuthorizedStateChanged(authorizedState))
        }
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (event: Event) -> Unit,
    ) = AppTheme {
        layoutContent(
            state,
            onEvent,
            onRestartScanning = { onEvent(Event.Ui.RestartScanning) },
            onGoToRoot = { onEvent(Event.Ui.GoToRoot) },
        )
    }

    @Composable
    fun Show(
        state: State,
        onEvent: (event: Event) -> Unit,
    ) = Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        DialogScreen(
            padding = 0.dp,
            onDismissRequest = { onEvent(Event.Ui.GoToRoot) },
            content = {
                this.dialogContent(onEvent, state)
            }
        )
    }

    companion object {
        fun newInstance(state: State, qualifier: ParcelableQualifier): MultiScannerFragment {
            return MultiScannerFragment().apply {
                // State and qualifier are written before the fragment is shown. createParameters
                // hands the fragment's arguments to the view model.
                putBundleExtensions(state, qualifier)
            }
        }
    }
}
