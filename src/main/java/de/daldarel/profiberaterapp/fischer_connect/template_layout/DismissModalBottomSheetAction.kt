/*
 * Builds a callback that, each time it is invoked, launches a coroutine in the given scope to hide
 * the bottom sheet.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun DismissModalBottomSheetAction(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
): () -> Unit = {
    scope.launch {
        sheetState.hide()
    }
}
