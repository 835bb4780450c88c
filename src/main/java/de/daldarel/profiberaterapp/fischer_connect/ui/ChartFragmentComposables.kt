/*
 * Keeps the chart screen's share icon as one stored composable lambda, drawing the ic_share
 * drawable at 18 dp without a content description.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R

internal object ComposableSingletonsChartFragmentKt {

    internal val shareIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(id = R.drawable.ic_share),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
        }
}
