/*
 * Shows a full-width outlined button labelled "Print sticker" that calls onPrint when tapped. It
 * is inset 16 dp on each side, and its bottom padding is 56 dp plus 16 dp, which is 72 dp.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton

@Composable
fun PrintStickerButton(onPrint: () -> Unit) {
    OutlineButton(
        title = "Print sticker",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp + 16.dp),
        onClick = onPrint,
    )
}
