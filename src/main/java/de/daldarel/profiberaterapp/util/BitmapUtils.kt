/*
 * Decodes images from a stream provider and turns them upright using their EXIF rotation. The
 * provider is called once to read the rotation and again for each decode pass, so every call must
 * return a new stream positioned at the start. Both functions return null when the decoding stream
 * is null.
 */
package de.daldarel.profiberaterapp.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ThumbnailUtils
import androidx.exifinterface.media.ExifInterface
import java.io.InputStream

fun bitmap(inputStreamProvider: () -> InputStream?): Bitmap? {
    // If the provider gives null here, the rotation falls back to 0 and the image is left
    // unrotated.
    val rotationAngle = inputStreamProvider()?.use {
        ExifInterface(it).rotationDegrees
    } ?: 0

    return inputStreamProvider()?.use {
        var bitmap = BitmapFactory.decodeStream(it)

        // Rotate bitmap if required
        if (rotationAngle != 0) {
            val width = bitmap.width
            val height = bitmap.height
            val matrix = Matrix().apply { postRotate(rotationAngle.toFloat()) }
            // For 90 or 270 degrees the output swaps its sides, so a 400x300 image becomes
            // 300x400.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }

        bitmap
    }
}

fun bitmapThumbnail(width: Int? = null, height: Int? = null, inputStreamProvider: () -> InputStream?): Bitmap? {
    val rotationAngle = inputStreamProvider()?.use {
        ExifInterface(it).rotationDegrees
    } ?: 0

    return inputStreamProvider()?.use {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This bounds-only pass fills outWidth and outHeight without pixels and uses up the
        // stream, so the pixels are decoded from a fresh stream later.
        BitmapFactory.decodeStream(it, null, options)
        options.inJustDecodeBounds = false

        val originalWidth = options.outWidth
        val originalHeight = options.outHeight

        // With only height 100 given for a 400x200 image, the width becomes 400 * (100 / 200) =
        // 200.
        val thumbnailWidth = width
            ?: height?.let { (originalWidth * (it.toFloat() / originalHeight)).toInt() }
            ?: originalWidth
        val thumbnailHeight = height
            ?: width?.let { (originalHeight * (it.toFloat() / originalWidth)).toInt() }
            ?: originalHeight

        var bitmap = inputStreamProvider()?.use {
            val bitmap = BitmapFactory.decodeStream(it, null, options)
            // extractThumbnail crops around the centre to the target size and recycles the full
            // decode.
            ThumbnailUtils.extractThumbnail(bitmap, thumbnailWidth, thumbnailHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        } ?: return null

        if (rotationAngle != 0) {
            val w = bitmap.width
            val h = bitmap.height
            val matrix = Matrix().apply { postRotate(rotationAngle.toFloat()) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
        }

        bitmap
    }
}
