/*
 * Holds the settings and callbacks that a barcode scanner screen reads. The callbacks cover
 * toggling the flashlight and the lens, handling each detected barcode and handling errors.
 */
package de.daldarel.profiberaterapp.scanner.composables

import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.BarcodeFormats

/**
 * All fields are read-only. onError defaults to an empty lambda, so errors are ignored unless a
 * handler is passed.
 */
data class MultiScannerState(
        val barcodeFormats: BarcodeFormats,
        val lensFacing: Int,
        val isFlashlightEnabled: Boolean,
        val isProcessingBarcode: BarcodeProcessing,
        val onToggleFlashlight: () -> Unit,
        val onToggleLensFacing: () -> Unit,
        val onError: (Exception) -> Unit = {},
        val onBarcode: (Barcode) -> Unit
)
