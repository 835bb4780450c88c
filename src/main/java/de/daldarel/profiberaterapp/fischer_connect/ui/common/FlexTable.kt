/*
 * Draws a horizontally scrolling table with a header of column titles, each with a row of sub
 * titles beneath it, and a striped body whose cells take their widths from the measured sub
 * titles. Each sub title writes its width into a state map under a flat sub column index, and each
 * body cell reads the width at the same index, so the body is laid out again once the header has
 * been measured. A data row is a map from a sub title's rowIndex to a raw string, which
 * itemDisplayValue turns into the shown text. A dots marker at the start of each row passes the
 * row index to onRow, and an optional text under the table calls onAdd.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.stateColor
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import kotlin.math.max

const val dots = ". . ."
/**
 * Used twice: as end padding after each measured sub title, and as extra width added to every body
 * cell's box.
 */
val SPACE_BETWEEN_COLUMNS = Spacing.L
val SPACE_BETWEEN_ROWS = Spacing.S

/**
 * Table with a two row header [FlexibleTable] whose column widths follow the measured widths of the
 * header texts.
 */
@Composable
fun FlexibleTable(
    isEnabled: Boolean = true,
    titles: () -> List<FlexibleColumn>,
    onRow: ((Int) -> Unit)? = null,
    onAdd: (() -> Unit)? = null,
    dataRows: () -> List<Map<String, String>>,
    itemDisplayValue: @Composable (colName: String, value: String) -> String
) {
    // Written from onSizeChanged, so a new measured width recomposes the grey header band and the
    // divider with the new value.
    val headerWidth = remember { mutableStateOf(0) }
    // Each title writes the larger of its own height and the current value, so this holds the
    // tallest title seen and never shrinks while remembered.
    val headerRowHeight = remember { mutableStateOf(0) }
    // Maps a flat sub column index to a width in pixels. It is empty on the first composition, so
    // cells find no entry until the header has reported its sizes.
    val columnWidths = remember { mutableStateMapOf<Int, Int>() }
    // index of the first sub column belonging to each column
    val columnStartIndices = mutableMapOf<Int, Int>()
    // Rebuilt on every composition from running sums of sub title counts. For columns with 2 and 3
    // sub titles it becomes 0→0, 1→2, 2→5, so the second sub title of column 1 gets flat index 2 +
    // 1 = 3.
    columnStartIndices[0] = 0
    var subTitleCount = 0
    titles().mapIndexed { index, columnTitles ->
        columnStartIndices[index + 1] = columnTitles.subTitles.size + subTitleCount
        subTitleCount += columnTitles.subTitles.size
    }
    val modifier = Modifier.padding(horizontal = Spacing.L)

    Column(
        modifier = Modifier
    ) {
        Box(
            modifier = Modifier
        ) {
            // Grey band behind the title line only. Its height is headerRowHeight plus 4 dp of
            // vertical padding on each side, and it lies outside the scrolling column.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colors.fischerGrey2())
                    .padding(vertical = 4.dp)
                    .size(width = headerWidth.value.asDp(), height = headerRowHeight.value.asDp())
            )

            // Drawn over the band inside the Box. Its 4 dp top padding matches the band's padding,
            // so the titles sit within it. Its reported width feeds headerWidth.
            Column(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(top = 4.dp)
                    .onSizeChanged { size ->
                        headerWidth.value = size.width
                    }
            ) {
                val columnList = titles()
                Row(modifier = Modifier) {
                    // Uses the same padded modifier as each row's Dots, so the first sub column
                    // starts at the same horizontal offset in the header as in the rows.
                    Dots(modifier = modifier, color = MaterialTheme.colors.fischerGrey2())
                    titles().forEachIndexed { columnIndex: Int, columnTitles: FlexibleColumn ->
                        Column(modifier = Modifier) {
                            Text(
                                text = columnTitles.title.value,
                                style = MaterialTheme.typography.h6,
                                modifier = Modifier
                                    .padding(top = 1.dp)
                                    .onSizeChanged { size ->
                                        headerRowHeight.value = max(size.height, headerRowHeight.value)
                                    }
                            )

                            Row(modifier = Modifier.padding(top = SPACE_BETWEEN_ROWS)) {
                                columnTitles.subTitles.forEachIndexed { index: Int, table: FlexibleColumn.SubTitle ->
                                    Column(
                                        modifier = Modifier
                                            .padding(end = SPACE_BETWEEN_COLUMNS)
                                            .onSizeChanged { size ->
                                                columnStartIndices[columnIndex]?.let { startIndex ->
                                                    columnWidths[startIndex + index] = size.width
                                                }
                                            }
                                    ) {

                                        HtmlStyledText(
                                            style = FischerTextStyle.BodyText2()
                                        ) {
                                            it.setText(table.title.value)
                                        }
                                        // This second line is drawn only when subTitle is not
                                        // null. Taller sub title blocks do not change
                                        // headerRowHeight, which measures only the title text.
                                        table.subTitle?.let { subSubTitle ->
                                            HtmlStyledText(
                                                style = FischerTextStyle.BodyText2()
                                            ) {
                                                it.setText(subSubTitle.value)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Divider(
                    modifier = Modifier
                        .padding(top = SPACE_BETWEEN_ROWS)
                        .width(headerWidth.value.asDp())
                )
                Column(modifier = Modifier) {

                    // Flattened in the same order as columnStartIndices, so keys[i] pairs with
                    // columnWidths[i].
                    val keys = columnList.flatMap { columnTitles -> columnTitles.subTitles.map { it.rowIndex } }

                    // Even rows are transparent and odd rows are half alpha grey, which gives
                    // stripes. Each row has a fixed height of 42 dp.
                    dataRows().forEachIndexed { index: Int, rowMap: Map<String, String> ->

                        Row(
                            modifier = Modifier
                                .background(
                                    MaterialTheme.colors.fischerGrey2()
                                        .copy(alpha = if (index % 2 == 0) 0.0f else 0.50f)
                                )
                                .requiredHeight(42.dp)
                                .padding(top = 1.dp)
                        ) {

                            // Reacts to taps only while isEnabled is true. If onRow is null, a tap
                            // does nothing.
                            Dots(
                                modifier = modifier
                                    .requiredHeight(12.dp)
                                    .align(Alignment.CenterVertically)
                                    .clickable(enabled = isEnabled, onClick = { onRow?.invoke(index) }),
                                color = stateColor(isEnabled)
                            )
                            // Each box is the measured sub title width plus SPACE_BETWEEN_COLUMNS.
                            // The text inside is fixed to the measured width, on one line with an
                            // ellipsis, so long values are cut off instead of widening the column.
                            // If a row has no entry for colKey, orEmpty passes an empty string to
                            // itemDisplayValue.
                            keys.forEachIndexed { colIndex, colKey ->
                                Box(
                                    modifier = Modifier
                                        .requiredWidth(columnWidths[colIndex].asDp() + SPACE_BETWEEN_COLUMNS)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.CenterStart,
                                ) {
                                    Text(
                                        text = itemDisplayValue(
                                            colKey,
                                            rowMap[colKey].orEmpty()
                                        ),
                                        style = MaterialTheme.typography.body2,
                                        modifier = Modifier
                                            .requiredWidth(columnWidths[colIndex].asDp()),
                                        overflow = TextOverflow.Ellipsis,
                                        softWrap = false,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shown only when onAdd is given. It is aligned to the end of the table and can be tapped
        // only while isEnabled is true.
        onAdd?.let {
            Text(
                text = stringResource(R.string.ab_new_row),
                modifier = Modifier
                    .padding(top = Spacing.XS)
                    .clickable(enabled = isEnabled, onClick = { onAdd() })
                    .align(Alignment.End),
                style = MaterialTheme.typography.h5.color(stateColor(isEnabled))
            )
        }
    }
}
