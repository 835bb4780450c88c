/*
 * Shows the scanner camera UI. The MultiScannerState extension requests camera permission, then
 * shows CortexCamera when the Cortex license flag is set and GoogleCamera otherwise. Both get the
 * same optional overlay, which is drawn in a BoxScope and receives the scanner state.
 * SimpleCameraPreview hosts a PreviewView and hands it to its callback again whenever the barcode
 * formats change. CameraControls draws the flashlight and lens-switch buttons and saves the chosen
 * facing in the default shared preferences.
 */
package de.daldarel.profiberaterapp.scanner.composables

import android.content.Context
import android.preference.PreferenceManager
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.scanner.isCameraFacingBack
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.daldarel.profiberaterapp.util.compose.RequestCameraPermission

@Composable
fun MultiScannerState.Composable(
    isCortexLicenseActivated: Boolean,
    overlay: @Composable (BoxScope.(scannerState: MultiScannerState) -> Unit)? = null
) {
    RequestCameraPermission {
        if (isCortexLicenseActivated)
            CortexCamera(overlay = overlay)
        else
            GoogleCamera(overlay = overlay)
    }
}

/**
 * Camera preview that hands the created [PreviewView] to [onPreviewView] and again
 * whenever [barcodeFormatsProvider] changes.
 */
@Composable
fun SimpleCameraPreview(
    modifier: Modifier = Modifier,
    barcodeFormatsProvider: BarcodeFormats,
    onPreviewView: (PreviewView) -> Unit
) {
    // Holds the formats seen on the last update pass. It starts at the current value, so the first
    // update pass does not call onPreviewView again after the factory already did.
    val previousBarcodeFormatsProvider = remember { mutableStateOf(barcodeFormatsProvider) }
    // Keyed on onPreviewView, so the factory lambda is rebuilt only when a different callback
    // instance is passed.
    val factory: (Context) -> PreviewView = remember(onPreviewView) {
        {
            PreviewView(it).also(onPreviewView)
        }
    }

    // The update block compares formats with equals. For example, if formats go from A to B,
    // update sees B != A, calls onPreviewView with the existing view and records B. Later passes
    // that still see B skip the callback.
    AndroidView(
        factory = factory,
        modifier = modifier,
        update = {
            if (previousBarcodeFormatsProvider.value != barcodeFormatsProvider) {
                onPreviewView(it)
                previousBarcodeFormatsProvider.value = barcodeFormatsProvider
            }
        }
    )
}

@Composable
fun BoxScope.CameraControls(
    lensFacing: Int?,
    hasFlashUnit: Boolean,
    flashlightEnabled: Boolean,
    onToggleFlashlight: () -> Unit,
    onToggleLensFacing: () -> Unit
) {
    val context = LocalContext.current

    // The row is pinned to the bottom centre, 128dp up, and holds three slots: flashlight or
    // empty, a fixed gap, and the lens switch.
    Row(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = 128.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each slot gets weight 1, so the three slots share the row width evenly.
        val buttonModifier = Modifier
            .size(48.dp)
            .weight(1f)

        // The flashlight toggle is only offered for the back camera with a flash unit
        if (lensFacing == CameraSelector.LENS_FACING_BACK && hasFlashUnit)
            // The filled icon marks the flashlight as on. When the toggle is not offered, a Spacer
            // with the same modifier keeps the switch button in the third slot.
            Image(
                painter = painterResource(
                    id = if (flashlightEnabled) R.drawable.ic_sun_filled else R.drawable.ic_sun
                ),
                contentDescription = null,
                modifier = buttonModifier.then(Modifier.clickable(onClick = onToggleFlashlight)),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.textWhite())
            )
        else
            Spacer(modifier = buttonModifier)

        Spacer(modifier = buttonModifier)

        Image(
            painter = painterResource(id = R.drawable.ic_camera_switch),
            contentDescription = null,
            modifier = buttonModifier.then(Modifier.clickable {
                // lensFacing is the value from before the toggle. So back stores false, and front
                // or null stores true.
                onToggleLensFacing()

                // Persist the facing the camera switches to
                PreferenceManager.getDefaultSharedPreferences(context)
                    .isCameraFacingBack = lensFacing != CameraSelector.LENS_FACING_BACK
            }),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.textWhite())
        )
    }
}
