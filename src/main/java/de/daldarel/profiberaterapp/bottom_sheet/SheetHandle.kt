/*
 * Draws the small rounded grey bar shown at the top of a bottom sheet, in two variants. One has a
 * fixed 36 by 8 dp size and is positioned by the caller's modifier. The ColumnScope one is sized
 * by its parameters and centers itself horizontally in its column.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.fischerGrey2

@Composable
fun SheetHandle(modifier: Modifier = Modifier) {
    // A corner radius of 4 dp is half the 8 dp height, so both ends are fully round.
    Spacer(
        modifier =
        modifier
            .width(36.dp)
            .height(8.dp)
            .background(
                color = MaterialTheme.colors.fischerGrey2(),
                shape = RoundedCornerShape(4.dp)
            )
    )
}

@Composable
fun ColumnScope.SheetHandle(width: Dp = 60.dp, height: Dp = 6.dp) {
    // Using height / 2 keeps the ends round for any height; for example, the default 6 dp gives a
    // 3 dp radius.
    Spacer(
        modifier =
        Modifier
            .width(width)
            .height(height)
            .background(
                color = MaterialTheme.colors.fischerGrey2(),
                shape = RoundedCornerShape(height / 2)
            )
			.align(Alignment.CenterHorizontally)
    )
}
