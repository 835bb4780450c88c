package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.theme.white

/*
 * Header row with the parameter count and an expand toggle; when expanded,
 * the parameter entries are shown below it. Nothing is shown without parameters.
 */
@Composable
fun ParameterBar(
    modifier: Modifier = Modifier, updateValues: () -> Map<Step, UpdateValue>,
    onChangeParameter: (UpdateValue) -> Unit
) {
    val context = LocalContext.current
    // The map is read once per composition, so the count in the title and the entries below always
    // come from the same snapshot.
    val updateValuesState = updateValues()
    // Returning here also drops the remembered open state below, so the bar reappears collapsed
    // once parameters exist again.
    if (updateValuesState.isEmpty()) return

    Surface(elevation = 1.dp) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(color = fischerRed(MaterialTheme.colors))
                .padding(horizontal = Spacing.L, vertical = Spacing.XXS)
        ) {

            // Starts collapsed; plain remember keeps the flag across recompositions but not across
            // configuration changes.
            val isOpen = remember { mutableStateOf(false) }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // With three parameters the title reads "<title>: 3".
                Text(
                    text = stringResource(R.string.adviser_params_title) + ": ${updateValuesState.size}",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.h4.color(white(MaterialTheme.colors))
                )

                val resourceId =
                    if (isOpen.value) de.pelnora.common.R.drawable.ic_arrow_up
                    else de.pelnora.common.R.drawable.ic_arrow_down

                // The arrow is the only toggle; clickable comes before padding, so the padding is
                // part of the touch target.
                Image(
                    painter = painterResource(resourceId),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { isOpen.value = !isOpen.value }
                        .padding(Spacing.M),
                    colorFilter = ColorFilter.tint(color = textWhite(MaterialTheme.colors))
                )
            }
            // Entries are composed only while open, and are removed after the collapse animation
            // ends.
            AnimatedVisibility(visible = isOpen.value) {
                ParameterBarEntries(updateValuesState, context, onChangeParameter)
            }
        }
    }
}
