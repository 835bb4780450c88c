/*
 * Connects the shared com.codecorp camera and decoder objects to Compose as an extension on
 * MultiScannerState and converts between the app's Barcode formats and the SDK's symbology types.
 * Three keyed effects copy the decoding flag, lens choice and torch setting from the state onto
 * the SDK objects. A one-time effect mutes device feedback, starts the camera with a result
 * callback that filters by format, and stops preview and camera when the composable leaves. The
 * preview view returned by the SDK is hosted in a Box, with an optional overlay drawn above it.
 */
package de.daldarel.profiberaterapp.scanner.composables

import androidx.camera.core.CameraSelector
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.viewinterop.AndroidView

import com.codecorp.CDCamera
import com.codecorp.CDDecoder
import com.codecorp.CDDevice
import com.codecorp.CDResult
import com.codecorp.CDSymbology

import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.DisplayValue
import de.daldarel.profiberaterapp.util.RawValue

/**
 * Because this is an extension, it reads isProcessingBarcode, lensFacing, isFlashlightEnabled,
 * barcodeFormats and onBarcode from the receiver. The optional overlay receives both the Box scope
 * and this same state.
 */
@Composable
fun MultiScannerState.CortexCamera(
    overlay: (@Composable BoxScope.(MultiScannerState) -> Unit)? = null
) {
    // The decoder's decoding flag mirrors isProcessingBarcode.value. The effect runs on first
    // composition and again only when the isProcessingBarcode key itself compares unequal to its
    // previous value.
    LaunchedEffect(isProcessingBarcode) { CDDecoder.shared.decoding = isProcessingBarcode.value }
    // Only LENS_FACING_FRONT selects the front camera; any other lensFacing value, known or not,
    // selects the back one. setCamera is given the enum's ordinal, so the value passed depends on
    // the declaration order of CDPosition.
    LaunchedEffect(lensFacing) {
        CDCamera.shared.setCamera(
            if (lensFacing == CameraSelector.LENS_FACING_FRONT) CDCamera.CDPosition.front.ordinal else CDCamera.CDPosition.back.ordinal
        )
    }
    LaunchedEffect(isFlashlightEnabled) {
        // When the device reports no torch, no call is made, and isFlashlightEnabled has no
        // visible effect.
        if (CDCamera.shared.isTorchSupported) {
            CDCamera.shared.setTorch(
                if (isFlashlightEnabled) CDCamera.CDTorch.on else CDCamera.CDTorch.off
            )
        }
    }

    // Keyed on Unit, so the camera is started once per entry into composition. Later changes to
    // lens, torch or decoding are applied by the effects above without restarting it.
    DisposableEffect(Unit) {
        // Audio and vibration feedback are switched off before the camera starts, so a decode
        // produces no sound or buzz from the SDK.
        CDDevice.shared.setAudio(false)
        CDDevice.shared.setVibration(false)
        // The format set is captured here once. Changes to barcodeFormats after start are not seen
        // by the callback until this composable leaves and re-enters composition.
        val formats = barcodeFormats.barcodeFormats
        CDCamera.shared.startCamera {
            // Takes the first result whose barcodeData is not empty. For example, results [empty,
            // "4006381333931"/ean13] yield the second, with FORMAT_EAN_13. If no result has data,
            // barcode is null and the callback does nothing.
            val barcode = it.firstOrNull { result -> result.barcodeData != "" }?.toBarcode()
            if (barcode != null) {
                // Filtering uses the folded format from toBarcode. A maxiCode read therefore
                // becomes FORMAT_UNKNOWN and is passed on only if formats contains FORMAT_UNKNOWN;
                // an ean13_CCA read passes whenever FORMAT_EAN_13 is listed.
                if (barcode.format in formats) onBarcode(barcode)
                // Unwanted format: restore the decoder state and keep scanning
                else CDDecoder.shared.decoding = isProcessingBarcode.value
            }
        }
        onDispose {
            // Preview is stopped before the camera, the reverse of start, where the camera starts
            // in this effect and the preview in the AndroidView factory.
            CDCamera.shared.stopPreview()
            CDCamera.shared.stopCamera()
        }
    }

    Box {
        // The View returned by startPreview is what gets hosted. The factory runs when the view is
        // created, and with no update block nothing is pushed to it on recomposition.
        AndroidView(factory = {
            CDCamera.shared.startPreview()
        })
        // Invoked after AndroidView inside the same Box, so the overlay is laid out on top of the
        // preview.
        overlay?.invoke(this, this@CortexCamera)
    }
}

/**
 * rawData bytes are decoded as UTF-8; bytes that are not valid UTF-8 become replacement characters
 * rather than throwing. displayValue keeps barcodeData as given, and format is folded from
 * rawSymbology, so composite variants report their base format.
 */
fun CDResult.toBarcode() = Barcode(
    rawValue = RawValue(String(rawData, Charsets.UTF_8)),
    displayValue = DisplayValue(barcodeData),
    format = rawSymbology.toBarcodeFormat()
)

/**
 * Maps one app format to every SDK type that represents it, because the code 128, UPC and EAN
 * families each have three composite variants besides the base type.
 */
fun Barcode.BarcodeFormat.toCortexFormat(): List<CDSymbology.CDSymbologyType> = when (this) {
    Barcode.BarcodeFormat.FORMAT_UNKNOWN -> listOf(CDSymbology.CDSymbologyType.undefined)
    // Returns every CDSymbologyType constant in declaration order, including undefined.
    Barcode.BarcodeFormat.FORMAT_ALL_FORMATS -> CDSymbology.CDSymbologyType.values().toList()
    // All four code 128 types map back to FORMAT_CODE_128 in toBarcodeFormat, so converting to SDK
    // types and back returns the same app format.
    Barcode.BarcodeFormat.FORMAT_CODE_128 -> listOf(CDSymbology.CDSymbologyType.code128, CDSymbology.CDSymbologyType.code128_CCA, CDSymbology.CDSymbologyType.code128_CCB, CDSymbology.CDSymbologyType.code128_CCC)
    Barcode.BarcodeFormat.FORMAT_CODE_39 -> listOf(CDSymbology.CDSymbologyType.code39)
    Barcode.BarcodeFormat.FORMAT_CODE_93 -> listOf(CDSymbology.CDSymbologyType.code93)
    Barcode.BarcodeFormat.FORMAT_CODABAR -> listOf(CDSymbology.CDSymbologyType.codabar)
    Barcode.BarcodeFormat.FORMAT_DATA_MATRIX -> listOf(CDSymbology.CDSymbologyType.dataMatrix)
    Barcode.BarcodeFormat.FORMAT_EAN_13 -> listOf(CDSymbology.CDSymbologyType.ean13, CDSymbology.CDSymbologyType.ean13_CCA, CDSymbology.CDSymbologyType.ean13_CCB, CDSymbology.CDSymbologyType.ean13_CCC)
    Barcode.BarcodeFormat.FORMAT_EAN_8 -> listOf(CDSymbology.CDSymbologyType.ean8, CDSymbology.CDSymbologyType.ean8_CCA, CDSymbology.CDSymbologyType.ean8_CCB, CDSymbology.CDSymbologyType.ean8_CCC)
    Barcode.BarcodeFormat.FORMAT_ITF -> listOf(CDSymbology.CDSymbologyType.undefined)
    Barcode.BarcodeFormat.FORMAT_QR_CODE -> listOf(CDSymbology.CDSymbologyType.qrCode)
    Barcode.BarcodeFormat.FORMAT_UPC_A -> listOf(CDSymbology.CDSymbologyType.upca, CDSymbology.CDSymbologyType.upca_CCA, CDSymbology.CDSymbologyType.upca_CCB, CDSymbology.CDSymbologyType.upca_CCC)
    Barcode.BarcodeFormat.FORMAT_UPC_E -> listOf(CDSymbology.CDSymbologyType.upce, CDSymbology.CDSymbologyType.upce_CCA, CDSymbology.CDSymbologyType.upce_CCB, CDSymbology.CDSymbologyType.upce_CCC)
    Barcode.BarcodeFormat.FORMAT_PDF417 -> listOf(CDSymbology.CDSymbologyType.pdf417)
    Barcode.BarcodeFormat.FORMAT_AZTEC -> listOf(CDSymbology.CDSymbologyType.aztecCode)
}

/**
 * Used as an expression over an enum with no else branch, so every constant must be listed. A
 * constant added to CDSymbologyType fails compilation here until it is mapped. Only base types
 * with an app counterpart, and their composites, get a specific format; the rest become
 * FORMAT_UNKNOWN.
 */
fun CDSymbology.CDSymbologyType.toBarcodeFormat() = when (this) {
    // undefined and goCode share FORMAT_UNKNOWN with every unmapped type, so an accepted
    // FORMAT_UNKNOWN result cannot tell them apart.
    CDSymbology.CDSymbologyType.undefined -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.goCode -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.dataMatrix -> Barcode.BarcodeFormat.FORMAT_DATA_MATRIX
    CDSymbology.CDSymbologyType.qrCode -> Barcode.BarcodeFormat.FORMAT_QR_CODE
    CDSymbology.CDSymbologyType.aztecCode -> Barcode.BarcodeFormat.FORMAT_AZTEC
    CDSymbology.CDSymbologyType.maxiCode -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.pdf417 -> Barcode.BarcodeFormat.FORMAT_PDF417
    CDSymbology.CDSymbologyType.microPDF417 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.code39 -> Barcode.BarcodeFormat.FORMAT_CODE_39
    CDSymbology.CDSymbologyType.interleaved2of5 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.codabar -> Barcode.BarcodeFormat.FORMAT_CODABAR
    CDSymbology.CDSymbologyType.code128 -> Barcode.BarcodeFormat.FORMAT_CODE_128
    CDSymbology.CDSymbologyType.code93 -> Barcode.BarcodeFormat.FORMAT_CODE_93
    CDSymbology.CDSymbologyType.upca -> Barcode.BarcodeFormat.FORMAT_UPC_A
    CDSymbology.CDSymbologyType.upce -> Barcode.BarcodeFormat.FORMAT_UPC_E
    CDSymbology.CDSymbologyType.ean13 -> Barcode.BarcodeFormat.FORMAT_EAN_13
    CDSymbology.CDSymbologyType.ean8 -> Barcode.BarcodeFormat.FORMAT_EAN_8
    CDSymbology.CDSymbologyType.gs1DatabarOmniTruncated -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarOmniTruncatedCCA -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarOmniTruncatedCCB -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarOmniTruncatedCCC -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.gs1DatabarStacked -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.gs1DatabarLimited -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.gs1DatabarExpanded -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.gs1DatabarExpandedStacked -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.hanxin -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.qrCodeMicro -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.qrCodeModel1 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.qrConfigurationCode -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.code11 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.code32 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.plessey -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.msiPlessey -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.telepen -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.trioptic -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.pharmacode -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.matrix2of5 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.straight2of5 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.code49 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.codablockF -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.uspsPostnet -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.uspsPlanet -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.uspsIntelligentMail -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.australiaPost -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.dutchPost -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.japanPost -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.royalMail -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.upuTag -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.koreaPost -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.hongkong2of5 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.nec2of5 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.iata2of5 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.canadaPost -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarStackedCCA -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarStackedCCB -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarStackedCCC -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarLimitedCCA -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarLimitedCCB -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarLimitedCCC -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarExpandedCCA -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarExpandedCCB -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarExpandedCCC -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarExpandedStackedCCA -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarExpandedStackedCCB -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.databarExpandedStackedCCC -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.bc412 -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.gridMatrix -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    // Composite variants fold into their base format here, which is what lets the format filter in
    // CortexCamera accept them under the base format.
    CDSymbology.CDSymbologyType.code128_CCA -> Barcode.BarcodeFormat.FORMAT_CODE_128
    CDSymbology.CDSymbologyType.code128_CCB -> Barcode.BarcodeFormat.FORMAT_CODE_128
    CDSymbology.CDSymbologyType.code128_CCC -> Barcode.BarcodeFormat.FORMAT_CODE_128
    CDSymbology.CDSymbologyType.upca_CCA -> Barcode.BarcodeFormat.FORMAT_UPC_A
    CDSymbology.CDSymbologyType.upca_CCB -> Barcode.BarcodeFormat.FORMAT_UPC_A
    CDSymbology.CDSymbologyType.upca_CCC -> Barcode.BarcodeFormat.FORMAT_UPC_A
    CDSymbology.CDSymbologyType.upce_CCA -> Barcode.BarcodeFormat.FORMAT_UPC_E
    CDSymbology.CDSymbologyType.upce_CCB -> Barcode.BarcodeFormat.FORMAT_UPC_E
    CDSymbology.CDSymbologyType.upce_CCC -> Barcode.BarcodeFormat.FORMAT_UPC_E
    CDSymbology.CDSymbologyType.ean8_CCA -> Barcode.BarcodeFormat.FORMAT_EAN_8
    CDSymbology.CDSymbologyType.ean8_CCB -> Barcode.BarcodeFormat.FORMAT_EAN_8
    CDSymbology.CDSymbologyType.ean8_CCC -> Barcode.BarcodeFormat.FORMAT_EAN_8
    CDSymbology.CDSymbologyType.ean13_CCA -> Barcode.BarcodeFormat.FORMAT_EAN_13
    CDSymbology.CDSymbologyType.ean13_CCB -> Barcode.BarcodeFormat.FORMAT_EAN_13
    CDSymbology.CDSymbologyType.ean13_CCC -> Barcode.BarcodeFormat.FORMAT_EAN_13
    // Unlike the code 128, UPC and EAN composites above, the db14 composites map to
    // FORMAT_UNKNOWN.
    CDSymbology.CDSymbologyType.db14_CCA -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.db14_CCB -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    CDSymbology.CDSymbologyType.db14_CCC -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
    // The result type is inferred as Barcode.BarcodeFormat from the branches, and toBarcode relies
    // on that type to build its format field.
    CDSymbology.CDSymbologyType.dotcode -> Barcode.BarcodeFormat.FORMAT_UNKNOWN
}
