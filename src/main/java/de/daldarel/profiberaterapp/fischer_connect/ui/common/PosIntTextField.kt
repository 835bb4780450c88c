/*
 * Wraps DefaultTextField as a full-width numeric-keyboard input for an optional Int. The value is
 * shown through transformToString. Each edit is passed, together with the current value, to
 * validatePosInt, and that result goes to updateValue. The field displays only what the caller
 * stores back into value.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

import de.daldarel.profiberaterapp.fischer_connect.common.validatePosInt
import de.daldarel.profiberaterapp.theme.defaultBackground

@Composable
fun PosIntTextField(
    modifier: Modifier = Modifier,
    value: Int?,
    label: String,
    background: Color = MaterialTheme.colors.defaultBackground(),
    transformToString: (Int?) -> String = {it?.toString() ?: ""},
    trailingBehaviour: TrailingBehaviour = TrailingBehaviour.Default(),
    updateValue: (Int?) -> Unit
) {
    DefaultTextField(
        modifier = modifier.fillMaxWidth(),
        background = background,
        value = transformToString(value),
        label = label,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number
        ),
        trailingBehaviour = trailingBehaviour,
        onValueChange = remember(value, updateValue) {{
            updateValue(it.validatePosInt(value))
            ""
        }}
    )
}
