/*
 * Renders one cell of the enum-choice image grid. For the choice at the given index, it shows that
 * choice's image above its name. A tap builds an EnumImageClickAction, which reports a new
 * EnumParameterValue through onChangeParameter. Whether the cell counts as selected is worked out
 * again on each composition from currentValue. Choices that are not selectable ignore taps and are
 * drawn faded and grey.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ConfigValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerGrey

/**
 * Grid cell for one enum choice: its image with the name below; tapping toggles the choice.
 * Choices that are not selectable are dimmed.
 */
internal class ImageItemContent(
    private val items: List<ConfigValue>,
    private val currentValue: UpdateValue.ParameterValue.EnumParameterValue,
    private val onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit,
    private val parameter: Step.ConfigParameter,
) {
    /**
     * index must lie within items, otherwise the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val enumValue: ConfigValue = items[index]
        // A choice is selected when its id equals the current value. A null current value, meaning
        // nothing is chosen, matches no choice with a non-null id.
        val isSelected: Boolean = currentValue.value == enumValue.id
        // Setting enabled to selectable turns off taps on non-selectable choices. The action keeps
        // the isSelected of this composition, so tapping a selected choice clears it.
        Column(
            modifier = Modifier.fillMaxSize().clickable(
                enabled = enumValue.selectable,
                onClick = EnumImageClickAction(
                    onChangeParameter,
                    parameter,
                    enumValue,
                    isSelected,
                )
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) /* column */ {
            // The image path is appended to a fixed base address. An aspect ratio of 1 with Crop
            // gives a square cell, and alpha 0.4 fades non-selectable choices.
            AsyncImage(
                model = "https://api.vendor.example/profiapp//${enumValue.image}",
                contentDescription = null,
                modifier = Modifier.fillMaxSize().aspectRatio(1.0f),
                contentScale = ContentScale.Crop,
                alpha = if (enumValue.selectable) 1.0f else 0.4f,
            )
            // Non-selectable names keep the subtitle1 style but are recolored with the theme's
            // grey.
            Text(
                text = enumValue.name,
                modifier = Modifier.padding(top = Spacing.XS),
                style = if (enumValue.selectable) MaterialTheme.typography.subtitle1 else MaterialTheme.typography.subtitle1.color(
                    MaterialTheme.colors.fischerGrey()),
            )
        }
    }
}
