package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.view.Menu

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf

/**
 * Every request maps to the same refresh id, whatever its three inputs; the fragment arguments
 * become the view model's Koin parameters.
 */
class CdSiteFragment : ViewModelFragment<CdSiteViewModel.State, CdSiteViewModel.Event, CdSiteViewModel.Request>(
    viewModelClass = CdSiteViewModel::class,
    createViewModelParameters = { parametersOf(it.arguments) },
    makeRequestIdFun = { _, _, _ -> RequestRefreshDocumentationEvent.RequestRefresh }

), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {

    override val compose: @Composable (CdSiteViewModel.State, (CdSiteViewModel.Event) -> Unit) -> Unit = compose { state, onEvent ->
        CdSiteContent(state, onEvent)
    }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<CdSiteViewModel.State, CdSiteViewModel.Event> {
        addSpotlightMenu(menu = menu, colorId = R.color.fischer_red)
        // The state is ignored, so the menu always triggers QuestionMarkMenuIconPressed.
        return DynamicMenuBuilder { _ ->
            triggers(CdSiteViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        /**
         * Prefer this over the constructor, because the view model is built from the arguments
         * attached here.
         */
        fun newInstance(data: CdSiteViewModel.State.Data) = CdSiteFragment().withArgs(data)
    }
}
