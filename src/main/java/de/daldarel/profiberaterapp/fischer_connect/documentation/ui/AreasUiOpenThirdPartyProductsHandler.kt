/*
 * Opens the third-party products view by launching a coroutine in the given scope that first
 * collapses the bottom sheet, then sends OpenThirdPartyProducts.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.BottomSheetScaffoldState

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
private class AreasUiOpenThirdPartyProductsHandler(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val onEvent: (CdSiteViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // collapse() suspends, so a coroutine is needed; the event goes out only after collapse
        // returns, and never if the coroutine is cancelled first.
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.collapse()
            onEvent(CdSiteViewModel.Event.Ui.OpenThirdPartyProducts)
        }
    }
}
