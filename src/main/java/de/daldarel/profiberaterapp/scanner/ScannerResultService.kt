/*
 * Defines how a scanned barcode is turned into a Parcelable result, together with a flag telling
 * the scanner whether to keep scanning.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Parcelable

import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.util.Barcode
import kotlinx.parcelize.Parcelize

interface ScannerResultService {

    @Parcelize
    data class ScannerResult<P : Parcelable>(val result: P?, val continueScanning: Boolean) : Parcelable

    suspend fun <P : Parcelable> onBarcode(
        barcode: Barcode,
        application: ProfiApplication
    ): ScannerResult<P>

}
