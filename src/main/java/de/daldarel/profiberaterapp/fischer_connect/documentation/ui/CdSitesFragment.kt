package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.view.Menu
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import org.koin.core.parameter.parametersOf

/**
 * Screen listing the cd sites.
 */
class CdSitesFragment : ViewModelFragment<CdSitesViewModel.State, CdSitesViewModel.Event, CdSitesViewModel.Request>(
        viewModelClass = CdSitesViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        onBackPressedEvent = CdSitesViewModel.Event.Ui.OnBackPressed,
        refreshEvent = { _, _ -> RequestRefreshDocumentationEvent.RequestRefresh },
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {
    companion object {
        /**
         * Sets no arguments, so the fragment's arguments passed to the view model stay null unless
         * set afterwards.
         */
        fun newInstance() = CdSitesFragment()
    }

    // Renders only the cd sites list. A selected site is sent to the view model as
    // OnCdSitePressed. The third compose parameter is ignored.
    override val compose: @Composable (
            CdSitesViewModel.State,
            (CdSitesViewModel.Event) -> Unit,
    ) -> Unit = compose { state, onEvent, _ ->
        CdSitesList(
            cdSitesList = state.cdSites,
            onItemSelected = { onEvent(CdSitesViewModel.Event.Ui.OnCdSitePressed(it)) }
        )
    }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<CdSitesViewModel.State, CdSitesViewModel.Event> {
        // Spotlight entries go into the same menu, tinted fischer red, alongside the question mark
        // item.
        addSpotlightMenu(this, menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(CdSitesViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

}
