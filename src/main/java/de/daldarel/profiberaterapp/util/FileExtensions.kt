/*
 * Creates, writes, deletes and shares files, and renders PDF pages into bitmaps. saveBytesToFile
 * depends on createFile to make missing parent directories and the file before writing.
 * pdfThumbnail opens a read-only descriptor, renders one page through render, then closes page,
 * renderer and descriptor in that order.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

/**
 * writeBytes replaces any earlier content.
 */
fun File.saveBytesToFile(bytes: ByteArray): File {
    this.createFile()
    this.writeBytes(bytes)
    return this
}

fun File.createFile(): File {
    val parent = this.parentFile
    if (parent != null && !parent.exists()) parent.mkdirs()
    if (!this.exists()) this.createNewFile()
    return this
}

fun String.createFile(): File {
    return this.toFile().createFile()
}

fun String.toFile() = File(this)

fun File.tryDelete(): Boolean {
    return try {
        // Returns false both when delete reports failure and when it throws.
        delete()
    } catch (e: Exception) {
        Log.e(
            "tryDelete()",
            e.message ?: "Error deleting file: $absolutePath"
        )
        false
    }
}

/**
 * Returns a [Bitmap] of this [PdfRenderer.Page] with given [width] and [height] (width and
 * height of [PdfRenderer.Page] are used as default).
 */
fun PdfRenderer.Page.render(
    width: Int = this.width,
    height: Int = this.height
): Bitmap {
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .also {
            // Null clip and transform draw the whole page scaled to the bitmap's size.
            render(
                it,
                null,
                null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
            )
        }
}

/**
 * Disposes every call, creating a new [PdfRenderer] every time.
 */
@Throws(IOException::class)
fun File.pdfThumbnail(pageNr: Int = 0): Bitmap =
    ParcelFileDescriptor.open(this, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
        val renderer = PdfRenderer(fd)
        try {
            val page = renderer.openPage(pageNr)
            try {
                page.render()
            } finally {
                page.close()
            }
        } finally {
            renderer.close()
        }
    }

fun File.uriForFile(context: Context): Uri =
    FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", this)
