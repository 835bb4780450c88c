/*
 * Adapts the Conversion interface to helper functions. The Uri-based decodes and first-page PDF
 * rendering forward to extension functions with the held Context, while the byte-array decodes
 * need no Context.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class DefaultConversion(
    val context: Context
): Conversion {
    override fun decodeToBitmap(uri: Uri): Bitmap? {
        return uri.decodeToBitmap(context)
    }

    override fun decodeToByteArray(uri: Uri): ByteArray? {
        return uri.decodeToByteArray(context)
    }

    override fun decodeToRequestBody(uri: Uri, mimeType: String): RequestBody? {
        return uri.decodeToRequestBody(context, mimeType)
    }

    override fun decodeToBitmap(byteArray: ByteArray): Bitmap? {
        return byteArray.decodeToBitmap()
    }

    /**
     * Built directly with OkHttp, so unlike the Uri overload it never returns null. toMediaType
     * throws IllegalArgumentException for a malformed mimeType.
     */
    override fun decodeToRequestBody(byteArray: ByteArray, mimeType: String): RequestBody {
        return byteArray.toRequestBody(mimeType.toMediaType())
    }

    override fun firstPdfPageBitmap(byteArray: ByteArray): Bitmap? {
        return byteArray.firstPdfPageBitmap(context)
    }
}
