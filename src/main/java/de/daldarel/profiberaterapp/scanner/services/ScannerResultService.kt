package de.daldarel.profiberaterapp.scanner.services

import android.os.Parcelable
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.util.Barcode
import kotlinx.parcelize.Parcelize

/**
 * Contract for mapping a scanned barcode to a parcelable result, paired with a flag that tells the
 * scanner whether to keep scanning.
 */
interface ScannerResultService {
    @Parcelize
    data class ScannerResult<P: Parcelable>(
        val result: P?,
        val continueScanning: Boolean
    ): Parcelable
    suspend fun <P: Parcelable> onBarcode(
        barcode: Barcode,
        application: () -> ProfiApplication
    ): ScannerResult<P>?
}
