package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText

/**
 * The default checkbox
 *
 * @param modifier the [Modifier] to apply to this layout node, e.g. to define a size.
 * @param title the text to present directly besides the checkbox
 * @param style the style to use when presenting the [title]
 * @param checked whether the checkbox is checked
 * @param enabled whether the checkbox should react to user interactions
 * @param verticalAlignment the alignment of the text view vertically
 * @param onTitleClicked the action to execute when the label has been clicked
 * @param onCheckedChange the callback to react to user interactions
 */
@Composable
fun DefaultCheckBox(
    modifier: Modifier = Modifier,
    title: String,
    style: FischerTextStyle = FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal),
    checked: Boolean,
    enabled: Boolean = true,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    onTitleClicked: () -> Unit = { },
    onCheckedChange: (Boolean) -> Unit
) {
    DefaultCheckBox(
        modifier = modifier,
        titleText = { text = title },
        style = style,
        checked = checked,
        verticalAlignment = verticalAlignment,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        onTitleClicked = onTitleClicked
    )
}

/**
 * The default checkbox
 *
 * @param modifier the [Modifier] to apply to this layout node, e.g. to define a size.
 * @param title the string resource of the text to present directly besides the checkbox
 * @param style the style to use when presenting the [title]
 * @param checked whether the checkbox is checked
 * @param enabled whether the checkbox should react to user interactions
 * @param verticalAlignment the alignment of the text view vertically
 * @param onTitleClicked the action to execute when the label has been clicked
 * @param onCheckedChange the callback to react to user interactions
 */
@Composable
fun DefaultCheckBox(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    style: FischerTextStyle = FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal),
    checked: Boolean,
    enabled: Boolean = true,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    onTitleClicked: () -> Unit = { },
    onCheckedChange: (Boolean) -> Unit
) {
    // setText with an Int resolves the string resource in the TextView, so this overload passes
    // the id rather than a looked-up string.
    DefaultCheckBox(
        modifier = modifier,
        titleText = { setText(title) },
        style = style,
        checked = checked,
        verticalAlignment = verticalAlignment,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        onTitleClicked = onTitleClicked
    )
}

/**
 * The default checkbox
 *
 * @param modifier the [Modifier] to apply to this layout node, e.g. to define a size.
 * @param titleText sets the text to present directly besides the checkbox
 * @param style the style to use when presenting the [titleText]
 * @param checked whether the checkbox is checked
 * @param enabled whether the checkbox should react to user interactions
 * @param verticalAlignment the alignment of the text view vertically
 * @param onTitleClicked the action to execute when the label has been clicked
 * @param onCheckedChange the callback to react to user interactions
 */
@Composable
private fun DefaultCheckBox(
    modifier: Modifier = Modifier,
    style: FischerTextStyle = FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal),
    checked: Boolean,
    enabled: Boolean,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    onCheckedChange: (Boolean) -> Unit,
    onTitleClicked: () -> Unit = { },
    titleText: TextView.() -> Unit
) {
    // View padding takes pixels, so the start and top spacing are converted once here, outside the text
    // view setup.
    val paddingStartPx = Spacing.M.asPx().toInt()
    val paddingTopPx = Spacing.S.asPx().toInt()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment,
    ) {
        // Turning off minimum touch target enforcement stops Material from padding the checkbox
        // out to its minimum touch size, so it sits tight beside the label; its tap area shrinks
        // to the visible box.
        CompositionLocalProvider(
            LocalMinimumTouchTargetEnforcement provides false
        ) {
            // The checkbox holds no state of its own: it shows `checked` as given, so the caller
            // must feed the value from onCheckedChange back in or the box never changes.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.padding(top = 3.dp),
                enabled = enabled
            )
        }

        HtmlStyledText(
            style = style
        ) { textView ->
            textView.titleText()
            // setPadding replaces all four paddings, and it runs after titleText, so any padding
            // set inside titleText is overwritten here.
            textView.setPadding(paddingStartPx, paddingTopPx, 0, 0)
            // Tapping the label only calls onTitleClicked and never toggles the checkbox; with the
            // default no-op, label taps do nothing.
            textView.setOnClickListener { onTitleClicked() }
        }
    }
}
