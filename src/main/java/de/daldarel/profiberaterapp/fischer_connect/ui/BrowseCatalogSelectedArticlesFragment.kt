package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.State
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.parametersOf

/**
 * The ViewModel receives the whole arguments bundle through Koin's parametersOf, so it must read
 * the protocols under exactly the key newInstance writes.
 */
class BrowseCatalogSelectedArticlesFragment : ViewModelFragment<
    State,
    Event,
    Request,
    >(
    BrowseCatalogSelectedArticlesFragmentViewModel::class,
    vmArgsProducer = { fragment ->
        parametersOf(fragment.arguments)
    }
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    companion object {
        fun newInstance(
            protocols: List<CdProtocolNavigationProtocol>
        ): BrowseCatalogSelectedArticlesFragment {
            return BrowseCatalogSelectedArticlesFragment().addToArguments {
                // Stored under the list's type name as the arguments key
                val list = ArrayList(protocols)
                DebugLog.d("BundleExtension", "simpleName: ArrayList<CdProtocolNavigationProtocol>")
                putParcelableArrayList("ArrayList<CdProtocolNavigationProtocol>", list)
            }
        }
    }

    // The page draws from the current State as receiver and sends user events back through
    // onEvent.
    override val compose: @Composable State.(
        onEvent: (Event) -> Unit,
    ) -> Unit = compose { onEvent -> BrowseCatalogSelectedArticlesPage(state = this, onEvent = onEvent)
    }
}
