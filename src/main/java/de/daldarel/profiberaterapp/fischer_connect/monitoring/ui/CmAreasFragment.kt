package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.view.Menu

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.RequestRefreshEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf

/**
 * The view model is built from the State.Data parcel in the fragment arguments; creating this
 * fragment without it throws IllegalArgumentException.
 */
class CmAreasFragment :
    ViewModelFragment<CmAreasViewModel.State, CmAreasViewModel.Event, CmAreasViewModel.Request>(
        CmAreasViewModel::class,
        viewModelParameters = {
            arguments
                .getParcelableOnce<CmAreasViewModel.State.Data>()
                ?.let(::parametersOf)
                ?: throw IllegalArgumentException("Expected fragment arguments")
        },
        // Every time the screen is shown, the data is refreshed.
        refreshEvent = { _, _ -> RequestRefreshEvent.RequestRefresh },
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    companion object {
        /**
         * Use this instead of the constructor so the data ends up in the arguments the view model
         * needs.
         */
        fun newInstance(
            data: CmAreasViewModel.State.Data,
        ): CmAreasFragment = CmAreasFragment().applyBundle(data)
    }

    override val compose: @Composable (CmAreasViewModel.State, (CmAreasViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent -> SimpleComposable(state, onEvent) }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<CmAreasViewModel.State, CmAreasViewModel.Event> {
        addSpotlightMenu(this, menu, R.color.fischer_red)
        // The state is ignored, so the question mark icon always sends the same event.
        return DynamicMenuBuilder { _ ->
            triggers(CmAreasViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

}
