package de.daldarel.profiberaterapp.scanner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * --------------------------------------------------------
 * This class represents the different formats that a barcode or QR code can be
 * --------------------------------------------------------
 */
@Parcelize
class BarcodeFormats(val barcodeFormats: Int? = 0) : Parcelable
