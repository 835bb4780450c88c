package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.State
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import org.koin.core.parameter.parametersOf

/**
 * Every orientation change sends Refresh, whatever both lambda parameters hold.
 */
class CmEditAssemblyProtocolFragment : ViewModelFragment<State, Event, Request>(
    CmEditAssemblyProtocolViewModel::class,
    { parametersOf(arguments) },
    Event.Ui.OnBackPressed,
    orientationEvent = { _, _ -> Event.Ui.Refresh }
) {

    companion object {
        fun newInstance(state: State) =
            CmEditAssemblyProtocolFragment().apply {
                // The state travels in the arguments, which reach the ViewModel through
                // parametersOf(arguments), so it is still there after the fragment is recreated.
                arguments = extendArguments(state)
            }
    }

    override val compose: Compose<State, Event> = compose { state, eventHandler ->
        CmEditAssemblyProtocolFragmentView(state, eventHandler)
    }
}
