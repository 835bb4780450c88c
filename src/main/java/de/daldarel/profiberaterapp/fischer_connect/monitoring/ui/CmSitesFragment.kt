package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.view.Menu

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.RequestRefreshEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf

/**
 * The fragment's arguments bundle is passed to the view model through Koin parameters, and every
 * view state update answers with a refresh request, whatever the old and new state are.
 */
class CmSitesFragment :
    ViewModelFragment<CmSitesViewModel.State, CmSitesViewModel.Event, CmSitesViewModel.Request>(
        vmClass = CmSitesViewModel::class,
        vmParam = { parametersOf(arguments) },
        onViewStateUpdated = { _, _ ->
            RequestRefreshEvent.RequestRefresh
        }
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights
    {

    override val compose = compose { state: CmSitesViewModel.State, send: (CmSitesViewModel.Event) -> Unit ->
        CmSitesScreen(state, send)
    }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<CmSitesViewModel.State, CmSitesViewModel.Event> {
        // The spotlight entry is added to the same menu before the dynamic menu builder is
        // returned.
        addSpotlightMenu(this, menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(CmSitesViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        fun newInstance() = CmSitesFragment()
    }


}
