/*
 * Represents an area plan as a parcelable key to bytes held in a byte cache, and the subtype
 * decides how those bytes are read. The factory functions pick the subtype from a MIME type
 * string, store the bytes and wrap the key they get back. asBitmap later reads the bytes by that
 * key and turns them into a Bitmap. The bytes must be stored before a plan exists, and only the
 * key goes into a parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.common.ByteArrayCache
import de.daldarel.profiberaterapp.fischer_connect.common.decodeToBitmap
import de.daldarel.profiberaterapp.fischer_connect.common.firstPdfPageBitmap
import de.daldarel.profiberaterapp.fischer_connect.common.readCache
import de.daldarel.profiberaterapp.fischer_connect.common.writeCache

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import okhttp3.ResponseBody

sealed class AreaPlan : Parcelable {

    abstract val key: ByteArrayCache.Key
    abstract val mimeType: String

    @Parcelize
    data class Png(override val key: ByteArrayCache.Key) : AreaPlan() {
        companion object {
            const val MIMETYPE = "image/png"
        }

        /**
         * Only the key is parceled; mimeType is set again from the constant each time an instance
         * is created, including when it is unparceled.
         */
        @IgnoredOnParcel
        override val mimeType = MIMETYPE
    }

    @Parcelize
    data class Jpg(override val key: ByteArrayCache.Key) : AreaPlan() {
        companion object {
            const val MIMETYPE = "image/jpeg"
        }

        @IgnoredOnParcel
        override val mimeType = MIMETYPE
    }

    @Parcelize
    data class Pdf(override val key: ByteArrayCache.Key) : AreaPlan() {
        companion object {
            const val MIMETYPE = "application/pdf"
        }

        @IgnoredOnParcel
        override val mimeType = MIMETYPE
    }
}

/**
 * Images are decoded directly, and a PDF is rendered as its first page; the result is null when
 * the cache read yields null.
 */
fun AreaPlan.asBitmap(context: Context): Bitmap? =
    when (this) {
        is AreaPlan.Png -> key.readCache(context)?.decodeToBitmap()
        is AreaPlan.Jpg -> key.readCache(context)?.decodeToBitmap()
        is AreaPlan.Pdf -> key.readCache(context)?.firstPdfPageBitmap(context)
    }

/**
 * The receiver must exactly equal one of the three MIME constants. When writeCache returns a null
 * key, this throws NullPointerException for images and IllegalArgumentException for PDF.
 */
fun String.mimeTypeToAreaPlan(context: Context, byteArray: ByteArray): AreaPlan =
    when (this) {
        AreaPlan.Png.MIMETYPE -> AreaPlan.Png(
            byteArray.writeCache(context) ?: throw NullPointerException("Cannot decode url to bitmap")
        )
        AreaPlan.Pdf.MIMETYPE -> AreaPlan.Pdf(
            byteArray.writeCache(context) ?: throw IllegalArgumentException("byte array is no pdf")
        )
        AreaPlan.Jpg.MIMETYPE -> AreaPlan.Jpg(
            byteArray.writeCache(context) ?: throw NullPointerException("Cannot decode url to bitmap")
        )
        else -> throw IllegalArgumentException("Type '$this' not supported")
    }

/**
 * The whole contentType string is compared exactly. A type with parameters such as a charset, or a
 * missing header (which becomes "null"), therefore reaches the else branch. The body is read only
 * after a type matches.
 */
fun ResponseBody.asAreaPlan(byteArrayCache: ByteArrayCache): AreaPlan = contentType().toString().run {
    when (this) {
        AreaPlan.Png.MIMETYPE -> {
            val key = byteArrayCache.write(bytes())
            AreaPlan.Png(key ?: throw NullPointerException("Cannot decode url to bitmap"))
        }
        AreaPlan.Pdf.MIMETYPE -> {
            val key =
                byteArrayCache.write(bytes()) ?: throw IllegalArgumentException("byte array is no pdf")
            AreaPlan.Pdf(key)
        }
        AreaPlan.Jpg.MIMETYPE -> {
            val key = byteArrayCache.write(bytes())
            AreaPlan.Jpg(key ?: throw NullPointerException("Cannot decode url to bitmap"))
        }
        else -> throw IllegalArgumentException("ArrayByte $this not supported")
    }
}
