/*
 * Shows a generic dropdown selector: a read-only text field displays the caller's current value,
 * and tapping the surrounding box toggles a menu that lists the items. The field's measured width
 * is stored so that the menu opens at the same width. Choosing an item closes the menu and then
 * hands the item to the caller, who must update currentValue itself. A preview wires this up with
 * local state, and a separate composable draws the down-arrow icon on its own.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.pelnora.common.R

/**
 * The shown text comes from currentValue, not from values, so the caller must keep the two in
 * step. displayText and clicked run with each item as their receiver.
 */
@Composable
fun <T> DefaultDropDown(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    label: String? = null,
    currentValue: String?,
    values: List<T>,
    displayText: T.() -> String,
    clicked: T.() -> Unit
) {
    // rememberSaveable keeps the open state and the measured width when the screen is recreated.
    var expanded by rememberSaveable { mutableStateOf(false) }
    var width by rememberSaveable {
        mutableStateOf(0)
    }
    Box(
        modifier = modifier.clickable(enabled = enabled) {
            // Each tap flips the state, so a second tap on the field closes an open menu.
            expanded = !expanded
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The text field only displays the value; clicks are handled by the surrounding box
        DefaultTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged {
                    // onSizeChanged reports pixels. The value is stored as is and converted with
                    // asDp only where the menu width is set.
                    width = it.width
                },
            label = label,
            enabled = false,
            readOnly = true,
            trailingIcon = {
                if (expanded) {
                    // The arrow points up while the menu is open and down while it is closed.
                    Icon(painterResource(id = R.drawable.ic_arrow_up), contentDescription = "contentDescription", tint = MaterialTheme.colors.colorTextNormal())
                } else Icon(painterResource(id = R.drawable.ic_arrow_down), contentDescription = "contentDescription", tint = MaterialTheme.colors.colorTextNormal())
            },
            onValueChange = { "" },
            value = currentValue
        )
        // When the dropdown is disabled, the menu is not composed at all, so it stays hidden even
        // if expanded is still true.
        if (enabled) {
            DropdownMenu(
                modifier = Modifier.width(width.asDp()),
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // Items appear in list order, and an empty list opens a menu with no entries. Each
                // click closes the menu before clicked runs.
                values.forEach { value ->
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            clicked(value)
                        }
                    ) {
                        Text(text = displayText(value), style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()))
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultDropDownPreview() {
    val list = listOf("Option 1", "Option 2", "Option 3")
    // The value starts as null, so the field shows no value until an option is picked.
    var currentValue: String? by remember { mutableStateOf(null) }
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // displayText returns the string itself and clicked stores it, so the picked option
        // becomes the shown value.
        DefaultDropDown(
            enabled = true,
            label = "Select an option",
            currentValue = currentValue,
            values = list,
            displayText = { this },
            clicked = {
                currentValue = this
            }
        )
    }
}

@Composable
fun DropDownIcon() {
    // The icon uses the same text colour as the dropdown arrows and is aligned to the end of its
    // bounds.
    Image(
        painter = painterResource(id = R.drawable.ic_arrow_down),
        contentDescription = null,
        alignment = Alignment.CenterEnd,
        colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal())
    )
}
