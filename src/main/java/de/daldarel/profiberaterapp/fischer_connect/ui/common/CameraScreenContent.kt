/*
 * Shows a QR-code scanning screen: a full-size camera preview sits at the bottom of a Box, and a
 * Column filled with contentBackground is drawn over it. Barcodes reach onBarcode from the
 * preview's onBarcodes callback through a CameraScreenBarcodeScanner wrapper. Two remembered
 * states link the preview and the overlay: the hasFlashUnit callback decides whether the sun
 * toggle is shown, and tapping the toggle changes the flashlightEnabled flag the preview receives
 * on the next recomposition. maxHeightLayout picks between a layout with a centred title in
 * flexible space above the square and a compact layout with no title.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.SimpleCameraPreview
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.Barcode

/**
 * It needs a ColumnScope receiver but does not use it, because every weight() call is made inside
 * its own nested Column. screenSize.width alone sets the side of the finder square.
 */
@Composable
internal fun ColumnScope.CameraScreenContent(
    onBarcode: (Barcode) -> Unit,
    contentBackground: Color,
    maxHeightLayout: Boolean,
    screenSize: ScreenSize,
) {
    // Set through SimpleCameraPreview's hasFlashUnit callback. While false, the sun toggle is not
    // shown in either layout. It starts true, so the toggle is visible until the preview reports
    // otherwise.
    val lightOn = remember { mutableStateOf(true) }
    // This is the flag actually passed to the preview as flashlightEnabled, and tapping the sun
    // icon flips it. It starts false, and it also picks the filled or outline sun drawable.
    val lightFilled = remember { mutableStateOf(false) }
    // This is read once here because the drawRect block below runs in a DrawScope, not in a
    // composable context, so MaterialTheme cannot be read inside it.
    val whiteText = MaterialTheme.colors.textWhite()
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The preview is the Box's first child, so everything in the when below is drawn over it.
        // Its errors go to an empty handler and are not shown on this screen.
        SimpleCameraPreview(
            modifier = Modifier.fillMaxSize(),
            flashlightEnabled = lightFilled.value,
            hasFlashUnit = { lightOn.value = it },
            onError = { },
            onBarcodes = CameraScreenBarcodeScanner(onBarcode),
        )
        // The branches share the square and the toggle code. They differ in the title area, the
        // top padding, the bottom padding under the sun icon and the text style (subtitle1 vs
        // subtitle2).
        when (maxHeightLayout) {
            // The Box and the lower Column take their natural heights. The weighted Column in
            // between then takes whatever height is left, so the title is centred in the space
            // above the square.
            true -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(contentBackground),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Flexible space
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(contentBackground)
                        .weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // This text exists only in the tall layout. The compact branch has no title.
                    Text(
                        text = stringResource(id = R.string.fc_scan_qr_title),
                        style = MaterialTheme.typography.h3,
                        textAlign = TextAlign.Center,
                    )
                }
                // Square
                val sliderDp = screenSize.width - Spacing.XXXL
                // The side of the square is the screen width minus Spacing.XXXL. Because
                // fillMaxWidth is used, the Box is wider than it is tall, and contentAlignment
                // centres both children.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(sliderDp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Canvas fills the Box and draws only the outline. The Icon is declared
                    // after it, so it is drawn on top and sits centred inside the outline.
                    Canvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(sliderDp)
                            .background(contentBackground)
                    ) {
                        // The outline is sliderDp on both sides and is centred horizontally.
                        // The canvas itself spans the full width.
                        val width = sliderDp.toPx()
                        // The rectangle is centred horizontally, with x set to half the unused
                        // width. For example, a 1080px canvas with a 936px square gives x = (1080
                        // - 936) / 2 = 72. Since y is 0 and the canvas is exactly as tall as the
                        // square, the square fills the canvas height. The stroke is 4.dp converted
                        // to pixels for the current density.
                        drawRect(
                            topLeft = Offset(
                                x = (size.width - width) / 2f,
                                y = 0f,
                            ),
                            size = Size(
                                width = width,
                                height = width,
                            ),
                            color = whiteText,
                            style = Stroke(
                                width = 4.dp.toPx(),
                            )
                        )

                    }
                    // The icon is sliderDp in size and is padded by Spacing.XL on every side, so
                    // the finder graphic stays inside the stroked outline.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_finder),
                        contentDescription = null,
                        modifier = Modifier
                            .size(sliderDp)
                            .padding(Spacing.XL),
                        tint = MaterialTheme.colors.white(),
                    )
                }
                // This block sits directly under the square. In this layout its top padding is a
                // fixed 24.dp, whether or not the toggle is shown.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(contentBackground)
                        .padding(
                            start = Spacing.XXL,
                            top = 24.dp,
                            end = Spacing.XXL,
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    if (lightOn.value) {
                        // padding is placed between clip and clickable. The 20.dp gap below the
                        // icon is inside the clipped circle but outside the tap target. Each tap
                        // flips lightFilled, which swaps the drawable and the preview's
                        // flashlightEnabled together.
                        Image(
                            painter = painterResource(id = if (lightFilled.value) R.drawable.ic_sun_filled else R.drawable.ic_sun),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .padding(bottom = 20.dp)
                                .clickable(onClick = { lightFilled.value = !lightFilled.value }),
                        )
                    }
                    // The tall layout uses subtitle1 for this text; the compact layout uses
                    // subtitle2.
                    Text(
                        text = stringResource(id = R.string.fc_scan_qr_text),
                        style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()),
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // There is no title and no weighted child here, so everything stacks from the top and
            // any spare height stays empty below the text.
            false -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(contentBackground),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Square
                val sliderDp = screenSize.width - Spacing.XXXL
                // padding comes before height, so the Box is Spacing.L plus sliderDp tall, and the
                // square starts Spacing.L below the top of the overlay.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.L)
                        .height(sliderDp),
                    contentAlignment = Alignment.Center,
                ) {
                    Canvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(sliderDp)
                            .background(contentBackground)
                    ) {
                        // The centring works the same way as in the tall layout: x is (size.width
                        // - width) / 2 and the square fills the canvas height.
                        val width = sliderDp.toPx()
                        drawRect(
                            topLeft = Offset(
                                x = (size.width - width) / 2f,
                                y = 0f,
                            ),
                            size = Size(
                                width = width,
                                height = width,
                            ),
                            color = whiteText,
                            style = Stroke(
                                width = 4.dp.toPx(),
                            )
                        )

                    }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_finder),
                        contentDescription = null,
                        modifier = Modifier
                            .size(sliderDp)
                            .padding(Spacing.XL),
                        tint = MaterialTheme.colors.white(),
                    )
                }
                // When the sun toggle is visible, the top padding shrinks to 4.dp, so the icon
                // sits close under the square. Without the toggle, the text gets the same 24.dp
                // gap as in the tall layout.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(contentBackground)
                        .padding(
                            start = Spacing.XXL,
                            top = if (lightOn.value) 4.dp else 24.dp,
                            end = Spacing.XXL,
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    if (lightOn.value) {
                        // Unlike the tall layout, this icon has no bottom padding, so the text
                        // follows right below the tap target.
                        Image(
                            painter = painterResource(id = if (lightFilled.value) R.drawable.ic_sun_filled else R.drawable.ic_sun),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .clickable(onClick = { lightFilled.value = !lightFilled.value }),
                        )
                    }
                    // subtitle2 is used here, where the tall layout uses subtitle1. The colour is
                    // taken from colorTextNormal in both layouts.
                    Text(
                        text = stringResource(id = R.string.fc_scan_qr_text),
                        style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.colorTextNormal()),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
