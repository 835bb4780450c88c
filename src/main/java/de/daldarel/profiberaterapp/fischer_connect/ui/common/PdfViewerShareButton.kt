/*
 * Shows a share floating action button in the bottom end corner of the enclosing box, with
 * Spacing.L padding. Tapping it raises a flag in shareState so other code can react.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab
import de.daldarel.profiberaterapp.theme.Spacing

internal class PdfViewerShareButton(
    private val boxScope: BoxWithConstraintsScope,
    private val pdfResources: PdfResources?,
    private val shareState: MutableState<Boolean>
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        boxScope.DefaultFloatingActionButton(
            modifier = with(boxScope) {
                Modifier
                    .padding(Spacing.L)
                    .align(Alignment.BottomEnd)
            },
            icon = IconFab.Share,
            onClick = {
                pdfResources?.tempFile?.let {
                    shareState.value = true
                }
            }
        )
    }
}
