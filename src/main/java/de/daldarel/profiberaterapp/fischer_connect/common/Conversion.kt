package de.daldarel.profiberaterapp.fischer_connect.common

import android.graphics.Bitmap
import android.net.Uri
import okhttp3.RequestBody

interface Conversion {
    fun decodeToBitmap(byteArray: ByteArray): Bitmap
    fun decodeToBitmap(uri: Uri): Bitmap

    fun decodeToByteArray(uri: Uri): ByteArray

    fun decodeToRequestBody(uri: Uri, mimeType: String): RequestBody
    fun decodeToRequestBody(byteArray: ByteArray, mimeType: String): RequestBody

    /**
     * Only the first page of the PDF bytes is rendered.
     */
    fun firstPdfPageBitmap(byteArray: ByteArray): Bitmap
}
