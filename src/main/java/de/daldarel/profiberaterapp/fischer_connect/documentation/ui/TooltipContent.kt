/*
 * Draws the anchor row of a rich tooltip as a composable that takes a tooltip box scope: an info
 * icon followed by a title text. Tapping anywhere in the row shows the tooltip through the given
 * coroutine scope and tooltip state. The icon's background colour follows the tooltip state's
 * visibility, so the icon marks whether the tooltip is open.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.RichTooltipState
import androidx.compose.material3.TooltipBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.white
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TooltipContent(
    private val coroutineScope: CoroutineScope,
    private val tooltipState: RichTooltipState
) : @Composable (TooltipBoxScope) -> Unit {

    @Composable
    override operator fun invoke(scope: TooltipBoxScope) {
        Row(
            modifier = Modifier.clickable {
                // The show call is a suspending function, so it is launched in the scope instead
                // of being called from the click handler, and each tap starts a new coroutine.
                coroutineScope.launch {
                    tooltipState.show()
                }
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The icon has no content description. Padding comes before the background, so the 8
            // dp gap to the text is left uncoloured.
            Icon(
                painter = painterResource(id = R.drawable.ic_info),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .background(
                        color = if (tooltipState.isVisible) {
                            MaterialTheme.colors.fischerRed()
                        } else {
                            MaterialTheme.colors.fischerGrey7()
                        },
                        shape = CircleShape
                    ),
                tint = MaterialTheme.colors.white()
            )

            // Uses the subtitle1 style recoloured to the normal text colour, with the font size
            // overridden to 18 sp.
            Text(
                text = stringResource(id = R.string.cd_poi_third_party_products),
                style = MaterialTheme.typography.subtitle1
                    .color(MaterialTheme.colors.colorTextNormal()),
                fontSize = 18.sp
            )
        }
    }
}
