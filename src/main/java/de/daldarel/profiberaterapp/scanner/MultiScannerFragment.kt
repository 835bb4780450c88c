/*
 * Hosts the multi-scanner screen as a fragment and draws its Compose UI. The fragment builds its
 * view model from the fragment arguments and forwards each OpenID authorization change to it as an
 * event. When the screen comes back from the back stack, it restarts either camera scanning or the
 * NFC connection, depending on the current mode. UI flows one way: state comes down from the view
 * model, and user actions go back up through onEvent. The same file also holds the scanner
 * overlay, a tab icon, an error screen for backend responses that refuse access, and their
 * previews.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DialogScreen
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Event
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.Request
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.State
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.theme.AppTheme
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.ParcelableQualifier
import de.pelnora.common.util.putBundleExtensions
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import androidx.camera.core.CameraSelector
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.scanner.composables.BarcodeProcessing
import de.daldarel.profiberaterapp.scanner.composables.MultiScannerState
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.daldarel.profiberaterapp.util.exceptions.BackendException

/**
 * The base class is typed by the view model's State, Event and Request. viewModelParameters hands
 * the fragment arguments to Koin, so the view model is built from whatever newInstance attached.
 * returnedFromBackstackEvent picks the event to send when the user comes back to this screen.
 */
class MultiScannerFragment : ViewModelFragment<State, Event, Request>(
    viewModelType = MultiScannerViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    returnedFromBackstackEvent = { state, _ ->
        when (state.data.multiScannerMode) {
            // In camera mode, scanning is restarted.
            State.Data.MultiScannerMode.Camera -> Event.Ui.RestartScanning
            // In NFC mode, the connection is started again instead.
            State.Data.MultiScannerMode.Nfc -> Event.Ui.StartConnection
        }
    }
), ScreenProperties by object : ScreenProperties {
    // The three flags turn off the top bar, the bottom bar and the hamburger menu for this screen.
    override val showTopBar: Boolean = false
    override val showBottomBar: Boolean = false
    override val showHamburgerMenu: Boolean = false
} {

    // Sends the base class's rendering through ComposeLayout, which receives the current state and
    // the event callback.
    override val compose: @Composable (State, (Event) -> Unit) -> Unit =
        compose { state, onEvent -> this.ComposeLayout(state, onEvent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate only resolves OpenIdManager from Koin when it is first used, which happens
        // on the next line.
        val openIdManager: OpenIdManager by KoinJavaComponent.inject<OpenIdManager>(OpenIdManager::class.java)
        // Each authorization change is wrapped in Event.Data.AuthorizedStateChanged and passed to
        // the view model, so the UI can react to login and logout through its normal state.
        openIdManager.onAuthorizedChanged(this) { authorizedState ->
            this.viewModel.eventHappened(Event.Data.AuthorizedStateChanged(authorizedState))
        }
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (event: Event) -> Unit,
    ) = AppTheme {
        // ComposeLayoutContent returns a composable, and the trailing () calls it at once inside
        // AppTheme. The restart and go-to-root lambdas are just fixed events sent through onEvent.
        ComposeLayoutContent(
            this@MultiScannerFragment,
            state,
            onEvent,
            onRestartScanning = { onEvent(Event.Ui.RestartScanning) },
            onGoToRoot = { onEvent(Event.Ui.GoToRoot) },
        )()
    }

    @Composable
    fun Show(
        state: State,
        onEvent: (event: Event) -> Unit,
    ) = Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Dismissing the dialog sends GoToRoot. The content lambda calls DialogScreenContent's
        // result with the dialog's receiver as this.
        DialogScreen(
            onDismissed = { onEvent(Event.Ui.GoToRoot) },
            content = {
                DialogScreenContent(onEvent, state)(this)
            }
        )
    }

    companion object {
        /**
         * Applies putBundleExtensions with the given state and qualifier to a new fragment before
         * it is returned.
         */
        fun newInstance(state: State, qualifier: ParcelableQualifier): MultiScannerFragment {
            return MultiScannerFragment().apply {
                putBundleExtensions(state, qualifier)
            }
        }
    }
}

/**
 * A selectable tab icon. When selected, it sits on a white rounded pill; otherwise the pill is
 * transparent.
 */
@Composable
internal fun BottomTab(
    tabIcon: Int,
    isSelected: Boolean,
    onSelect: () -> Unit
) {
    val icon = painterResource(id = tabIcon)
    val background = if (isSelected) MaterialTheme.colors.white() else Color.Transparent
    // Modifier order matters here. The outer vertical padding stays outside the pill background,
    // the inner padding widens the pill around the icon, and clickable comes last, so only the
    // icon's own area reacts. indication = null turns off the ripple.
    Image(
        painter = icon,
        contentDescription = null,
        modifier = Modifier
            .padding(vertical = Spacing.L)
            .background(background, RoundedCornerShape(24.dp))
            .padding(horizontal = 40.dp, vertical = Spacing.XXS)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onSelect() }
            )
    )
}

private fun isOverlayVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Full-screen scanner overlay in one column: a title, a square finder window, the flashlight and
 * camera-switch buttons, flexible filler, and hint bullets. Everything except the finder hole is
 * filled with colorBg.
 */
@Composable
internal fun Overlay(
    multiScannerState: MultiScannerState,
    isUserLoggedIn: Boolean = false,
    canScanDataMatrixCodes: Boolean
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val colorBg = MaterialTheme.colors.fischerGrey2()
    // Starts as true and is only read, through isOverlayVisible, to gate the flashlight button.
    val overlayVisible = remember { mutableStateOf(true) }
    // The finder is a square as wide as the screen minus Spacing.XXXL. The same value sets both
    // the finder row height and the finder icon size.
    val finderSize = (screenWidth.dp - Spacing.XXXL)
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorBg)
                .padding(bottom = Spacing.L),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.product_scanner_barcode_title),
                modifier = Modifier.padding(horizontal = Spacing.XXL),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(finderSize),
            contentAlignment = Alignment.Center
        ) {
            // The canvas has the same height as the finder, so the hole starts at y = 0. It is
            // centred horizontally. For example, with a width of 1080 px and a finder of 1000 px,
            // the hole starts at x = 40 and is a 1000 × 1000 px square, since both sides use
            // size.height.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(finderSize)
                    .background(Color.Transparent),
                onDraw = {
                    val finderRectXStart = (size.width - finderSize.toPx()) / 2
                    val finderRectYStart = (size.height - finderSize.toPx()) / 2
                    val overlayRectStart = Offset(x = finderRectXStart, y = finderRectYStart)
                    val overlayRectSize = Size(width = size.height, height = size.height)
                    drawIntoCanvas {
                        val internalCanvas = it.nativeCanvas
                        // Cut a rounded hole for the finder out of the background layer
                        val canvasLayer = internalCanvas.saveLayer(null, null)
                        // First fills the whole layer with the background colour. The round rect
                        // drawn next then erases a rounded square from it.
                        drawRect(color = colorBg, topLeft = Offset.Zero, size = size)
                        // DstOut keeps the destination only where the source is not drawn. The
                        // black fill is therefore never visible; it just clears the finder area
                        // inside the layer, so whatever lies beneath the canvas shows through. The
                        // corner radius is 156 px.
                        drawRoundRect(
                            color = Color.Black,
                            size = overlayRectSize,
                            topLeft = overlayRectStart,
                            cornerRadius = CornerRadius(156f),
                            blendMode = BlendMode.DstOut
                        )
                        // Merges the layer back onto the canvas. Without saveLayer, the DstOut
                        // would also erase pixels already drawn beneath on the same canvas.
                        internalCanvas.restoreToCount(canvasLayer)
                    }
                }
            )
            Image(
                painter = painterResource(id = R.drawable.ic_finder),
                contentDescription = null,
                modifier = Modifier
                    .size(finderSize)
                    .padding(Spacing.XL),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.white())
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorBg),
            contentAlignment = Alignment.Center
        ) {
            Row(modifier = Modifier.padding(vertical = Spacing.L)) {
                // The flashlight toggle and the 40 dp gap after it only appear while the back lens
                // is selected, as well as the overlay flag. With the front lens, only the
                // camera-switch button is shown.
                if (isOverlayVisible(overlayVisible) && multiScannerState.lensFacing == CameraSelector.LENS_FACING_BACK) {
                    Image(
                        painter = painterResource(
                            id = if (multiScannerState.isFlashlightEnabled) {
                                // The filled sun shows that the flashlight is on. Tapping calls
                                // onToggleFlashlight; the new icon follows from the updated state.
                                R.drawable.ic_sun_filled
                            } else {
                                R.drawable.ic_sun
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(onClick = { multiScannerState.onToggleFlashlight() })
                    )
                    Spacer(modifier = Modifier.width(40.dp))
                }
                // Always shown. onToggleLensFacing switches cameras, which also shows or hides the
                // flashlight button through the check above.
                Image(
                    painter = painterResource(id = R.drawable.ic_camera_switch),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = { multiScannerState.onToggleLensFacing() })
                )
            }
        }
        // It is the column's only weighted child, so it takes all leftover height and pushes the
        // bullet box to the bottom, whatever the 0.3 value.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorBg)
                .weight(0.3f)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorBg),
            contentAlignment = Alignment.TopStart
        ) {
            // listOfNotNull drops the nulls, so logged-out users see one bullet and logged-in
            // users see three. The first bullet's text also changes when Data Matrix codes can be
            // scanned.
            BulletPoints(
                resourceIds = listOfNotNull(
                    if (canScanDataMatrixCodes) {
                        R.string.product_scanner_barcode_bullet_1_dmc
                    } else {
                        R.string.product_scanner_barcode_bullet_1
                    },
                    if (isUserLoggedIn) R.string.product_scanner_barcode_bullet_2 else null,
                    if (isUserLoggedIn) R.string.product_scanner_barcode_bullet_3 else null
                ),
                bullet = '■',
                modifier = Modifier
                    .background(colorBg)
                    .padding(horizontal = Spacing.L)
            )
        }
    }
}

@Preview(showSystemUi = true)
@Composable
private fun OverlayPreview() {
    // Arguments are positional: default barcode formats, the back lens, flashlight off, a
    // processing object, and no-op callbacks. With the back lens, the preview also shows the
    // flashlight button.
    Overlay(
        multiScannerState = MultiScannerState(
            BarcodeFormats(),
            CameraSelector.LENS_FACING_BACK,
            false,
            BarcodeProcessing(true),
            {},
            {},
            {},
            {}
        ),
        isUserLoggedIn = true,
        canScanDataMatrixCodes = true
    )
}

/**
 * Full-screen error page. Both the close icon and the OK button call onDismiss.
 */
@Composable
fun ShowNotPermittedErrorScreen(
    exception: BackendException,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.fischerGrey2())
            .padding(horizontal = 24.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier,
        ) {
            // The weighted spacer pushes the close icon to the right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = de.pelnora.common.R.drawable.ic_close_dialog_x),
                contentDescription = null,
                modifier = Modifier.clickable(onClick = { onDismiss() })
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // The Box centres the alert icon on a 100 dp white circle.
            Canvas(
                modifier = Modifier.size(100.dp),
                onDraw = {
                    drawCircle(Color.White)
                }
            )
            Image(
                painter = painterResource(id = R.drawable.ic_alert),
                contentDescription = null,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.fc_gateway_error),
            style = MaterialTheme.typography.h3
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Shows the message that the exception derives for the current context, under the fixed
        // gateway-error title.
        Text(
            text = exception.errorMessage(LocalContext.current),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The raw exception message is only shown when it is not null. The 24 dp spacer above it
        // stays either way.
        exception.message?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
            )
        }
        Spacer(modifier = Modifier.height(60.dp))
        DefaultButton(title = R.string.ok, onClick = onDismiss)
    }
}

@Preview(showSystemUi = true)
@Composable
fun ShowNotPermittedErrorScreenPreview() {
    AppTheme {
        // Builds a NOT_PERMITTED exception with a null second argument, to show the layout inside
        // the app theme.
        ShowNotPermittedErrorScreen(
            exception = BackendException(BackendException.ErrorCode.NOT_PERMITTED, null),
            onDismiss = {}
        )
    }
}
