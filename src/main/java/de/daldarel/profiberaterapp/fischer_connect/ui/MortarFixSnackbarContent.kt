/*
 * Draws a custom snackbar row whose message is split into a title line and a larger text line,
 * with a close icon at the end. The row fills the width on a grey background. Tapping the icon
 * dismisses whatever snackbar the host state currently shows.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.pelnora.common.R

@Composable
internal fun MortarFixSnackbarContent(
    snackbarHostState: MutableState<SnackbarHostState>,
    snackbarData: SnackbarData, // Data that the Snackbar needs to compose its content.
) {
    // The message holds a title and a text separated by "::"
    val snackbarView = snackbarData.message.split("::")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.fischerGrey2())
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The message must contain at least one "::", or index 1 does not exist. Any text
            // after a second "::" is not shown. For example, "Saved::Mortar stored" gives the
            // title "Saved" and the text "Mortar stored".
            Text(text = snackbarView[0])
            Text(text = snackbarView[1], style = MaterialTheme.typography.h3)
        }

        // The click handler is remembered with snackbarHostState as its key, so it is rebuilt only
        // when that MutableState object is replaced. Because it reads value at click time, it
        // dismisses the snackbar of the current host state. When nothing is showing, the safe call
        // makes it do nothing.
        Image(
            painter = painterResource(R.drawable.ic_close_x),
            contentDescription = null,
            modifier = Modifier
                .padding(end = Spacing.L)
                .clickable(onClick = remember(snackbarHostState) {
                    { snackbarHostState.value.currentSnackbarData?.dismiss() }
                }),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.black())
        )
    }
}
