/*
 * Shows a multi-select drop-down: a read-only text field lists the chosen items joined by commas,
 * and tapping the surrounding box opens a menu with one checkbox row per value. The selection
 * lives in local saveable state that is seeded once from currentValue. Each toggle, from either
 * the row or its checkbox, replaces that list and passes the new list to clicked. The field's
 * measured width is stored and reused as the menu width. A preview renders DefaultDropDown with
 * three string options.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.pelnora.common.R

@Composable
fun <T> DefaultMultiDropDown(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    label: String? = null,
    currentValue: List<T>,
    values: List<T>,
    displayText: (T) -> String,
    clicked: (List<T>) -> Unit
) {
    var expanded by rememberSaveable { mutableStateOf(false) }
    // Seeded from currentValue only on first composition, so later changes to currentValue do not
    // reset it; the caller's list stays in step only through what clicked does with each new list.
    var selectedItems by rememberSaveable { mutableStateOf(currentValue) }
    // Pixel width of the text field. onSizeChanged below writes it and the menu modifier reads it,
    // and it stays 0 until the first measurement.
    var width by rememberSaveable { mutableStateOf(0) }

    Box(
        modifier = modifier.clickable(enabled = enabled) {
            // Toggles rather than only opens, so a second tap on the box also closes the menu;
            // with enabled false the click handler is off.
            expanded = !expanded
        },
        contentAlignment = Alignment.TopStart
    ) {

        // Joins in selection order, not in values order: selecting B and then A shows "B, A".
        val selectedText = if (selectedItems.isEmpty()) "" else selectedItems.joinToString(", ") { displayText(it) }

        // The field is disabled and its onValueChange does nothing, so it only displays text
        // rebuilt from selectedItems on each composition.
        DefaultTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged {  width = it.width },
            value = selectedText,
            label = label,
            enabled = false,
            trailingIcon = {
                if (expanded) {
                    Icon(painterResource(id = R.drawable.ic_arrow_up), "contentDescription", tint = MaterialTheme.colors.colorTextNormal())
                } else {
                    Icon(painterResource(id = R.drawable.ic_arrow_down), "contentDescription", tint = MaterialTheme.colors.colorTextNormal())
                }
            },
            onValueChange = { "" },
        )
        // When not enabled, the menu is not composed at all, so expanded has no visible effect.
        if (enabled) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.width(width.asDp()),
                content = {
                    values.forEach { value ->
                        DropdownMenuItem(
                            onClick = {
                                selectedItems = if (value in selectedItems) {
                                    // Tapping the row flips membership and then hands clicked the
                                    // new list: with [A] selected, tapping B gives [A, B], and
                                    // tapping A gives [].
                                    selectedItems - value
                                } else {
                                    selectedItems + value
                                }
                                clicked(selectedItems)
                            }
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Checkbox(
                                    checked = value in selectedItems,
                                    onCheckedChange = { checked ->
                                        selectedItems = if (checked) {
                                            // The checkbox reports its target state, so checked
                                            // adds the value and unchecked removes it, matching
                                            // the row's own toggle.
                                            selectedItems + value
                                        } else {
                                            selectedItems - value
                                        }
                                        clicked(selectedItems)
                                    }
                                )
                            }
                            // The label follows the checkbox Row inside the menu item rather than
                            // sitting in that Row.
                            Text(
                                text = displayText(value),
                                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
                            )
                        }
                    }
                }
            )
        }
    }
}

@Preview
@Composable
fun DefaultMultiDropDownPreview() {
    val list = listOf("Option 1", "Option 2", "Option 3")
    // Holds the single chosen option and starts as null, so nothing begins selected.
    val selectedOption = remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passes selectedOption in as currentValue, and clicked writes back into it, so the shown
        // choice follows the last click.
        DefaultDropDown(
            enabled = true,
            label = "Select an option",
            currentValue = selectedOption.value,
            values = list,
            displayText = { this },
            clicked = { selectedOption.value = this }
        )
    }
}
