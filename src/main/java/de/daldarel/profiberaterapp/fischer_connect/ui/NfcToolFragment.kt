package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoBack
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import org.koin.core.parameter.parametersOf

class NfcToolFragment : ViewModelFragment<
    NfcToolViewModel.State,
    NfcToolViewModel.Event,
    NfcToolViewModel.Request
>(
    clazz = NfcToolViewModel::class,
    vmParams = {
        parametersOf(it.arguments)
    },
    canGoBack = CanGoBack.OnBackPressed
),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    override val compose = compose<NfcToolViewModel.State, NfcToolViewModel.Event> { state, onEvent ->
        NfcToolScreen(state, onEvent)
    }

    companion object {
        /**
         * Sets no arguments, so the view model receives null arguments.
         */
        fun newInstance() = NfcToolFragment()
    }
}
