/*
 * Lays out a grid by nesting one Row per row inside a Column and calling the caller's cell lambda
 * once per slot with a running index, so each cell picks its content from that number alone. The
 * preview draws the default two-by-two grid with empty cells.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.theme.Spacing

@Composable
fun TableLayout(
    modifier: Modifier,
    columns: Int = 2,
    rows: Int = 2,
    spaceBetweenColumns: Dp = Spacing.L,
    cell: @Composable ColumnScope.(Int) -> Unit,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Running cell index across all rows
        var index = 0
        // The index equals row times columns plus column: with the default 2 by 2, the first row
        // gets 0 and 1 and the second gets 2 and 3. Zero rows or columns draws nothing.
        repeat(rows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                repeat(columns) { column ->
                    this@Column.cell(index)
                    if (column < columns - 1) {
                        // Padding on all sides makes each gap twice spaceBetweenColumns wide.
                        Spacer(modifier = Modifier.padding(all = spaceBetweenColumns))
                    }
                    index++
                }
            }
        }
    }
}


@Preview(
    showBackground = true,
)
@Composable
fun TableLayoutPreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        TableLayout(
            modifier = Modifier.wrapContentSize(),
        ) {}
    }
}
