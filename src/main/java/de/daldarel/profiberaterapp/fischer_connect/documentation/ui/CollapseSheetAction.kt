/*
 * Collapses the bottom sheet only when it is expanded, launching the suspending collapse on the
 * given coroutine scope so the plain callback itself never suspends.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CollapseSheetAction(
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val coroutineScope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        if (bottomSheetScaffoldState.bottomSheetState.isExpanded)
            coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
    }
}
