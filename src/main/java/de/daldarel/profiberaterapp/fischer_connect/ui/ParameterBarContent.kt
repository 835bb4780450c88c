/*
 * Renders the currently set parameters as a vertical list, one row per step, each with a label and
 * a close icon. Tapping the icon does not change state here; it builds a reset copy of that
 * parameter and passes it to onChangeParameter, so the caller decides how to apply it. The rows
 * reflect only the map passed in at construction, so showing updated values requires a new
 * instance with a new map.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.textWhite
import de.pelnora.common.R

internal class ParameterBarContent(
    private val parameter: Map<Step, UpdateValue>,
    private val context: Context,
    private val onChangeParameter: (UpdateValue) -> Unit,
) {
    /**
     * Declared on AnimatedVisibilityScope, so it can only be called from inside an
     * AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows appear in the map's iteration order; an empty map renders an empty column.
            parameter.entries.forEach { (key, value) ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Weight 1f lets the label take all remaining width, which pushes the icon to
                    // the row's end.
                    Text(
                        text = "${key.name} - ${value.displayValue(context)}",
                        modifier = Modifier
                            .weight(1f),
                        style = MaterialTheme.typography.subtitle1.color(
                            MaterialTheme.colors.textWhite(),
                        )
                    )
                    // With a null contentDescription, accessibility services skip this icon.
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_x_small),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // Because when is used as an expression, every value subtype needs
                                // a branch; booleans reset to false, while enum, number and string
                                // values reset to null.
                                onChangeParameter(
                                    // Reset the parameter by clearing its value
                                    when (value) {
                                        is UpdateValue.ParameterValue.BooleanParameterValue -> value.copy(value = false)
                                        is UpdateValue.ParameterValue.EnumParameterValue -> value.copy(value = null)
                                        is UpdateValue.ParameterValue.NumberParameterValue -> value.copy(value = null)
                                        is UpdateValue.ParameterValue.StringParameterValue -> value.copy(value = null)
                                    }
                                )
                            }
                            .padding(Spacing.S),
                        colorFilter = ColorFilter.tint(
                            MaterialTheme.colors.textWhite(),
                        ),
                    )
                }
            }
        }
    }
}
