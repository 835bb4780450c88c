/*
 * Builds full-screen Compose dialogs in the app theme that have either a close-button header with
 * an optional large title or a fixed title bar with an optional back arrow. ScrollableDialogScreen
 * and DialogScreen both draw through DialogAppearance. DialogAppearance hands the header to
 * MeasureComposable and uses the reported header size to tell the content how much screen height
 * is left below it. TitleBarDialogScreen draws through TitleBarAppearance and routes the system
 * back press to its own handler. In every variant, the close icon and the dialog's dismiss request
 * both lead to the caller's onDismissed.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey4
import de.daldarel.profiberaterapp.util.compose.MeasureComposable
import de.pelnora.common.R

/**
 * Shows a header dialog whose content is given two things: the screen height left under the
 * header, and a scroll state. Floating content is laid over the header and content in the same
 * Box.
 */
@Composable
fun ScrollableDialogScreen(
    modifier: Modifier = Modifier.fillMaxSize(),
    title: String? = null,
    verticalHeaderPadding: Dp = Spacing.L,
    topTitlePadding: Dp = Spacing.L,
    onDismissed: () -> Unit,
    floatingContent: @Composable BoxScope.() -> Unit = {},
    scrollableContent: @Composable ColumnScope.(headerHeight: Dp, scrollState: ScrollState) -> Unit,
) {
    // The scroll state is remembered outside the Dialog. Every recomposition of scrollableContent
    // therefore gets the same state object.
    val scrollState = rememberScrollState()

    AppTheme {
        // Turning off usePlatformDefaultWidth lets the modifier, which fills the size by default,
        // span the whole window instead of the platform's narrower dialog width.
        Dialog(
            onDismissRequest = onDismissed,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(modifier = modifier) {
                DialogAppearance(
                    title = title,
                    onDismissed = onDismissed,
                    verticalHeaderPadding = verticalHeaderPadding,
                    topTitlePadding = topTitlePadding
                ) { headerHeight ->
                    scrollableContent(headerHeight, scrollState)
                }
                // This is placed after DialogAppearance in the Box, so it is drawn on top of the
                // header and the scrolling content.
                floatingContent()
            }
        }
    }
}

/**
 * Shows the same header dialog as the scrollable variant, but without a scroll state. The title
 * always gets the default top padding.
 */
@Composable
fun DialogScreen(
    modifier: Modifier = Modifier.fillMaxSize(),
    title: String? = null,
    verticalHeaderPadding: Dp = Spacing.L,
    onDismissed: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    AppTheme {
        // Keyed on onDismissed, so the wrapper lambda is rebuilt only when the caller passes a
        // different callback.
        val onDismissRequest = remember(onDismissed) { { onDismissed() } }
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(modifier = modifier) {
                DialogAppearance(
                    title = title,
                    onDismissed = onDismissed,
                    verticalHeaderPadding = verticalHeaderPadding
                ) {
                    // The header height offered by DialogAppearance is ignored here; content is
                    // just placed below the header.
                    content()
                }
            }
        }
    }
}

/**
 * Both callbacks are optional. If onDismissed is null, the close icon and any dismiss request from
 * the dialog do nothing. If onBackPressed is null, there is no back arrow and the back press does
 * not dismiss.
 */
@Composable
fun TitleBarDialogScreen(
    modifier: Modifier = Modifier.fillMaxSize(),
    title: String? = null,
    headerBackgroundColor: Color = MaterialTheme.colors.fischerGrey2(),
    onBackPressed: (() -> Unit)? = null,
    onDismissed: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    AppTheme {
        // The null check happens when the lambda runs, so a null onDismissed turns a dismiss
        // request into a no-op.
        val onDismissRequest = remember(onDismissed) { { onDismissed?.invoke() } }
        // A back press goes to onBackPressed through the BackHandler in the content, which takes
        // it before the dialog's own dismissal. It is only enabled when a back arrow is shown.
        Dialog(
            onDismissRequest = { onDismissRequest() },
            properties = DialogProperties(
                /* back press disabled when no back arrow */
                dismissOnBackPress = onBackPressed != null,
                usePlatformDefaultWidth = false
            )
        ) {
            BackHandler(enabled = onBackPressed != null) { onBackPressed?.invoke() }
            Box(modifier = modifier) {
                TitleBarAppearance(
                    title = title,
                    backgroundColor = headerBackgroundColor,
                    onBackPressed = onBackPressed,
                    onDismissed = { onDismissed?.invoke() },
                    content = content
                )
            }
        }
    }
}

/**
 * Lays out a 56dp header box, then a divider, then the content, all on one background colour.
 * Inside the header, the back arrow sits at the start, the title in the centre and the close icon
 * at the end.
 */
@Composable
fun TitleBarAppearance(
    title: String?,
    textColor: Color = MaterialTheme.colors.colorTextNormal(),
    backgroundColor: Color = MaterialTheme.colors.fischerGrey2(),
    onBackPressed: (() -> Unit)? = null,
    onDismissed: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // header bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // The back arrow is shown only when a handler is given. TitleBarDialogScreen uses the
            // same condition to send the system back press to it.
            if (onBackPressed != null) {
                IconButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .padding(Spacing.L)
                        .align(Alignment.CenterStart),
                    onClick = onBackPressed
                ) {
                    // The arrow has no content description, so screen readers get no label for it.
                    Icon(
                        painter = painterResource(R.drawable.ic_menu_arrow_left),
                        contentDescription = null,
                        tint = textColor
                    )
                }
            }

            if (title != null) {
                // The title is centred on the whole header box, independent of whether the back
                // arrow is shown.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = title,
                    style = MaterialTheme.typography.h5.color(textColor).excactVerticalCentered()
                )
            }

            // The close button is always shown, unlike the back arrow, and it reports to
            // onDismissed.
            IconButton(
                modifier = Modifier
                    .clip(CircleShape)
                    .padding(Spacing.L)
                    .align(Alignment.CenterEnd),
                onClick = onDismissed
            ) {
                Icon(
                    modifier = Modifier.size(14.dp),
                    painter = painterResource(id = R.drawable.ic_close_dialog_x),
                    contentDescription = null,
                    tint = textColor
                )
            }
        }

        // horizontal bar
        Divider(
            color = MaterialTheme.colors.fischerGrey4()
        )

        // The content fills the rest of the column, below the divider.
        content()
    }
}

/**
 * Draws a header dialog body and tells the content how much screen height is left below the
 * header. The header is given once to MeasureComposable as contentBuffer and composed again inside
 * measuredContentDraw, which receives the header size.
 */
@Composable
fun DialogAppearance(
    title: String?,
    topTitlePadding: Dp = Spacing.L,
    textColor: Color = MaterialTheme.colors.colorTextNormal(),
    backgroundColor: Color = MaterialTheme.colors.fischerGrey2(),
    onDismissed: () -> Unit,
    verticalHeaderPadding: Dp = Spacing.L,
    content: @Composable ColumnScope.(headerHeight: Dp) -> Unit
) {
    // This is the screen height from the configuration, not the dialog's measured size. Insets or
    // a modifier smaller than full size are therefore not taken off the reported height.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    MeasureComposable(
        contentBuffer = {
            DialogHeader(
                title = title,
                textColor = textColor,
                topTitlePadding = topTitlePadding,
                verticalHeaderPadding = verticalHeaderPadding,
                onDismissed = onDismissed
            )
        },
        measuredContentDraw = { headerSize ->
            Column(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This is the header that is drawn. It gets the same arguments as the header in
                // contentBuffer, so its height matches the measured size. If the two calls drift
                // apart, the height passed to the content will be wrong.
                DialogHeader(
                    title = title,
                    textColor = textColor,
                    topTitlePadding = topTitlePadding,
                    verticalHeaderPadding = verticalHeaderPadding,
                    onDismissed = onDismissed
                )

                // Example: with an 800dp screen and a 120dp header, the content receives 680dp.
                content(screenHeight - headerSize.height)
            }
        }
    )
}

/**
 * Draws a close button aligned to the end of a full-width row, and below it an optional centred
 * title. The header's height is made up of verticalHeaderPadding on both sides of the button, plus
 * the title with its top padding.
 */
@Composable
private fun DialogHeader(
    title: String?,
    textColor: Color = MaterialTheme.colors.colorTextNormal(),
    topTitlePadding: Dp = Spacing.L,
    verticalHeaderPadding: Dp = Spacing.L,
    onDismissed: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The vertical padding comes from verticalHeaderPadding. With the default Spacing.L,
            // changing it moves both the button and everything below it.
            IconButton(
                modifier = Modifier
                    .clip(CircleShape)
                    .padding(horizontal = Spacing.L)
                    .padding(vertical = verticalHeaderPadding),
                onClick = onDismissed
            ) {
                Icon(
                    modifier = Modifier.size(14.dp),
                    painter = painterResource(id = R.drawable.ic_close_dialog_x),
                    contentDescription = null,
                    tint = textColor
                )
            }
        }

        if (title != null) {
            // The title has 48dp of padding on both sides. Because the padding is equal on each
            // side, the centred text stays centred across the full width while it wraps.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 48.dp,
                        end = 48.dp,
                        top = topTitlePadding
                    ),
                text = title,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2
                    .color(textColor)
                    .excactVerticalCentered()
            )
        }
    }
}

/**
 * Previews a DialogScreen with empty content and a dismiss that does nothing. DialogScreen applies
 * AppTheme again inside this outer AppTheme.
 */
@Preview
@Composable
fun PreviewDialogFragment() {
    AppTheme {
        DialogScreen(onDismissed = {}) {}
    }
}
