/*
 * Defines the app's Compose buttons. Filled buttons have a fixed 44dp height and a
 * primary-coloured border, and can shrink their title to fit. Outline buttons take their border,
 * text style and colours from the caller. Overloads that take a string resource id resolve it with
 * stringResource and call the String overload. The Dialog variants use
 * ButtonDefaults.ContentPadding instead of the wider default padding. Every variant has zero
 * elevation and square corners, and centres its title with font padding removed. Any trailing
 * content goes after the title in the Button's row.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.withoutFontPadding

@Composable
fun DefaultButton(
    @StringRes title: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    autoResize: Boolean = false,
    content: @Composable RowScope.() -> Unit = {},
) {
    // autoResize stays false by default here, unlike DefaultDialogButton, so titles from resources
    // keep their full size unless the caller asks otherwise.
    DefaultButton(
        modifier = modifier,
        title = stringResource(id = title),
        onClick = onClick,
        enabled = enabled,
        autoResize = autoResize,
        content = content,
    )
}

/**
 * Defaults autoResize to true, so a long title shrinks instead of overflowing the dialog's button
 * width.
 */
@Composable
fun DefaultDialogButton(
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.h5.color(MaterialTheme.colors.onPrimary),
    title: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    autoResize: Boolean = true,
    content: @Composable RowScope.() -> Unit = {},
) {
    DefaultButton(
        modifier = modifier,
        style = style,
        title = title,
        onClick = onClick,
        enabled = enabled,
        autoResize = autoResize,
        content = content,
        contentPadding = ButtonDefaults.ContentPadding,
    )
}

@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.h5.color(MaterialTheme.colors.onPrimary),
    contentPadding: PaddingValues = PaddingValues(Spacing.L, Spacing.S + 1.dp),
    title: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    autoResize: Boolean = false,
    prefixContent: @Composable RowScope.() -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
) {
    // The colours are read once so that a disabled button's border takes the disabled background
    // colour and blends into it, instead of showing the primary outline.
    val colors = ButtonDefaults.buttonColors()
    Button(
        modifier = modifier.height(44.dp),
        onClick = onClick,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        shape = RoundedCornerShape(0.dp),
        border = BorderStroke(
            width = 2.dp,
            color = when (enabled) {
                true -> MaterialTheme.colors.primary
                // backgroundColor returns a State, and reading .value here makes the border follow
                // it during composition.
                false -> colors.backgroundColor(enabled).value
            }
        ),
        colors = colors,
        contentPadding = contentPadding,
    ) {
        prefixContent()
        // With autoResize the font shrinks until the title fits the width; the text is drawn only once it fits
        var textStyle by remember { mutableStateOf(style.withoutFontPadding()) }
        // Both states are remembered without keys, so a shrunk font size and readyToDraw = true
        // carry over across recompositions, even if style or title change later.
        var readyToDraw by remember { mutableStateOf(false) }
        val textModifier = Modifier
            .padding(top = Spacing.XXS + 2.dp, bottom = Spacing.XXS)
            .let {
                if (autoResize) {
                    // While readyToDraw is false, the text is still measured and laid out on every
                    // pass but never painted, so the too-wide intermediate sizes are not seen.
                    it.drawWithContent {
                        if (readyToDraw) {
                            drawContent()
                        }
                    }
                } else {
                    it
                }
            }
        Text(
            modifier = textModifier,
            text = title,
            textAlign = TextAlign.Center,
            style = textStyle,
            onTextLayout = {
                if (autoResize) {
                    if (it.didOverflowWidth) {
                        // Each overflowing layout cuts the font to 90% and recomposes, which lays
                        // the text out again; for example 20sp becomes 18sp and then 16.2sp,
                        // continuing until the text no longer overflows the width.
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        // The first layout that fits unlocks drawing; if this were never set, an
                        // autoResize title would stay invisible.
                        readyToDraw = true
                    }
                }
            }
        )
        // Runs after the title, so any extra content sits to its right; prefixContent sits to its
        // left.
        content()
    }
}

@Composable
fun OutlineButton(
    @StringRes title: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    border: BorderStroke = BorderStroke(2.dp, MaterialTheme.colors.colorTextNormal()),
    style: TextStyle = MaterialTheme.typography.h5
        .color(MaterialTheme.colors.colorTextNormal()),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.defaultBackground(),
    ),
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit = {},
) {
    // Forwards every styling argument unchanged, so the resource overload and the String overload
    // render the same for the same title.
    OutlineButton(
        modifier = modifier,
        border = border,
        style = style,
        colors = colors,
        enabled = enabled,
        title = stringResource(id = title),
        onClick = onClick,
        content = content
    )
}

@Composable
fun OutlineDialogButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    border: BorderStroke = BorderStroke(2.dp, MaterialTheme.colors.colorTextNormal()),
    style: TextStyle = MaterialTheme.typography.h5
        .color(MaterialTheme.colors.colorTextNormal()),
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit = {},
) {
    // colors is not passed on, so a dialog outline button always gets the core overload's
    // defaultBackground colours.
    OutlineButton(
        modifier = modifier,
        border = border,
        style = style,
        enabled = enabled,
        title = title,
        onClick = onClick,
        content = content,
        contentPadding = ButtonDefaults.ContentPadding,
    )
}

/**
 * Unlike DefaultButton, there is no fixed height and no autoResize, and the caller's border is
 * used whether or not the button is enabled.
 */
@Composable
fun OutlineButton(
    modifier: Modifier = Modifier,
    border: BorderStroke = BorderStroke(2.dp, MaterialTheme.colors.colorTextNormal()),
    style: TextStyle = MaterialTheme.typography.h5
        .color(MaterialTheme.colors.colorTextNormal()),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.defaultBackground(),
    ),
    contentPadding: PaddingValues = PaddingValues(Spacing.L, Spacing.S + 1.dp),
    enabled: Boolean = true,
    title: String,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit = {},
) {
    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        shape = RoundedCornerShape(0.dp),
        border = border,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // Turning off the platform font padding leaves the title's vertical position to
        // textModifier's top and bottom padding alone.
        val textStyle = style.copy(platformStyle = PlatformTextStyle(includeFontPadding = false))
        val textModifier = Modifier
            .padding(top = Spacing.XXS + 2.dp, bottom = Spacing.XXS)
        Text(
            modifier = textModifier,
            text = title,
            textAlign = TextAlign.Center,
            style = textStyle
        )
        content()
    }
}

@Preview
@Composable
fun PreviewOutlineButton() {
    // Preview of the outline button with its default border, style and colours and a plain string
    // title.
    OutlineButton(
        title = "Cancel",
        onClick = {},
    )
}

@Preview
@Composable
fun ShowButton() {
    AppTheme {

    }
}
