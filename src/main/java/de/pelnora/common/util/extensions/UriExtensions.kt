/*
 * Resolves a Uri's extension, MIME type or file name by asking the content resolver for content
 * URIs and reading the path for file URIs. Any other scheme gives a null extension and file name.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import de.pelnora.common.util.MimeType
import java.io.File

fun Uri.getExtensionFromUri(context: Context): String? {
    return when (scheme) {
        "content" -> MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(this))
        "file" -> path?.let { MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString()) }
        else -> null
    }
}

/**
 * Prefers the type the resolver reports. If that is null, or the scheme is not content, it falls
 * back to mapping the extension from getExtensionFromUri.
 */
fun Uri.getMimeType(context: Context): String? = when {
    scheme == "content" -> context.contentResolver.getType(this)
    else -> null
} ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionFromUri(context))

fun Uri.toMimeType(context: Context): MimeType? = when {
    scheme == "content" -> context.contentResolver.getType(this)
    else -> null
}?.let { MimeType.parse(it) } ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionFromUri(context))?.let { MimeType.parse(it) }

fun Uri.getFileName(context: Context): String? {
    return when (scheme) {
        "content" -> {
            val cursor: Cursor? = context.contentResolver.query(this, null, null, null, null)
            cursor?.use {
                // Only the first row is read, and a query with no rows gives null.
                if (it.moveToFirst()) cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else null
            }
        }
        "file" -> this.lastPathSegment
        else -> null
    }
}
