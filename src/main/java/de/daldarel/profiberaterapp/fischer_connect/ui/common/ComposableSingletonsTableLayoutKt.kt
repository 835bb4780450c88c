/*
 * Holds a composable table cell that shows fixed text in a top-aligned, horizontally centred
 * column.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("ktlint:standard:function-naming", "FunctionNaming")
object ComposableSingletonsTableLayoutKt {
    /**
     * The weight modifier needs the ColumnScope receiver, so this cell can only be placed inside a
     * Column. There, weight(1f) gives each cell an equal share of the leftover height, and
     * aspectRatio(1f) then keeps each cell square.
     */
    internal val testCell: @Composable ColumnScope.(Int) -> Unit = @Composable { index ->
        Column(
            modifier = Modifier.wrapContentSize().weight(1f).aspectRatio(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "test",
                modifier = Modifier.wrapContentSize()
            )
        }
    }
}
