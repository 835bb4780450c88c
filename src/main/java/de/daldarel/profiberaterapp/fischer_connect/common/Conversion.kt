/*
 * Converts between content URIs, byte arrays, bitmaps and OkHttp request bodies, and renders the
 * first page of a PDF into a bitmap. It also formats numbers and detects HTML in strings. The
 * interface lists the conversions, and the top-level extension functions carry them out, taking a
 * Context where content or files are needed. PDF bytes go through a temporary file into
 * PdfRenderer. mimeTypeToBitmap chooses between image decoding and PDF rendering by MIME type. The
 * HTML check uses one combined regular expression, compiled once.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.graphics.Bitmap
import android.net.Uri
import okhttp3.RequestBody
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import de.daldarel.profiberaterapp.util.bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

interface Conversion {
    fun decodeToBitmap(byteArray: ByteArray): Bitmap?
    fun decodeToBitmap(uri: Uri): Bitmap?

    fun decodeToByteArray(uri: Uri): ByteArray?

    fun decodeToRequestBody(uri: Uri, mimeType: String): RequestBody?
    fun decodeToRequestBody(byteArray: ByteArray, mimeType: String): RequestBody

    fun firstPdfPageBitmap(byteArray: ByteArray): Bitmap?
}

fun Uri.decodeToBitmap(context: Context): Bitmap? = bitmap { context.contentResolver.openInputStream(this) }
/**
 * Gives null when the resolver returns no stream; the stream is closed after reading.
 */
fun Uri.decodeToByteArray(context: Context): ByteArray? = context.contentResolver.openInputStream(this)?.use { it.readBytes() }
fun Uri.firstPdfPageBitmap(context: Context): Bitmap? = decodeToByteArray(context)?.firstPdfPageBitmap(context)
fun Uri.decodeToRequestBody(context: Context, mimeType: String): RequestBody? = decodeToByteArray(context)?.toRequestBody(mimeType.toMediaType())
fun ByteArray.decodeToBitmap(): Bitmap? = BitmapFactory.decodeByteArray(this, 0, size)
fun Bitmap.decodeToByteArray(
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100
): ByteArray = ByteArrayOutputStream().use { stream ->
    compress(format, quality, stream)
    stream.toByteArray()
}
fun Bitmap.compressBitmapWithMaxBytes(
    maxBytes: Int,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    highestQuality: Int = 80,
    step: Int = 5,
    lowestQuality: Int = 25
): ByteArray {
    // lower the quality step by step until the result fits into maxBytes, else fall back to lowestQuality
    for (quality in highestQuality downTo lowestQuality step step) {
        val compressed = decodeToByteArray(format, quality)
        if (compressed.size <= maxBytes) return compressed
    }
    // With the defaults, qualities 80, 75, … 25 are tried, 12 in all; reaching here repeats
    // quality 25, and the result may still exceed maxBytes.
    return decodeToByteArray(format, lowestQuality)
}
fun ByteArray.firstPdfPageBitmap(context: Context): Bitmap? {
    // PdfRenderer needs a seekable descriptor, so the bytes go to a temporary file, which finally
    // deletes even when rendering throws.
    val file = File.createTempFile(Date().time.toString(), "pdf", context.filesDir)
    return try {
        FileOutputStream(file).use { it.write(this) }
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use {
            it.firstPdfPageBitmap()
        }
    } finally {
        file.delete()
    }
}
@Throws(IOException::class)
fun ParcelFileDescriptor.firstPdfPageBitmap(): Bitmap? {
    // Throws IOException when the data is no PDF; the page is closed inside, before the renderer
    // closes, because PdfRenderer allows only one open page.
    return PdfRenderer(this).use {
        if (it.pageCount == 0) return@use null
        val page = it.openPage(0) ?: return@use null
        page.use { pdfPage ->
            val bitmap = Bitmap.createBitmap(
                pdfPage.width,
                pdfPage.height,
                Bitmap.Config.ARGB_8888
            )
            // A null clip and a null transform scale the whole page onto the bitmap.
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bitmap
        }
    }
}
/**
 * Converts any drawable, not only vectors, at its intrinsic size.
 */
fun @receiver:DrawableRes Int.vectorToBitmap(
    context: Context
): ImageBitmap = ResourcesCompat.getDrawable(
    /* res = */ context.resources,
    /* id = */ this,
    /* theme = */ null
)?.toBitmap()?.asImageBitmap()
    ?: throw IllegalArgumentException("Id is no vector")
suspend fun ResponseBody.toBitmap() = withContext(Dispatchers.IO) {
    // Reads the whole body into memory on the IO dispatcher; the result is null when the bytes are
    // no image.
    bytes().toBitmap()
}
fun ByteArray.toBitmap() = BitmapFactory.decodeByteArray(this, 0, this.size)
/**
 * Uses the default locale and strips its decimal separator: with a German locale, 2.0 and digits
 * 2 give "2,00", then "2".
 */
fun Double.format(digits: Int) = "%.${digits}f".format(this).let {
    if (digits == 0) it
    else it.trimEnd('0').trimEnd(DecimalFormatSymbols.getInstance().decimalSeparator)
}

/**
 * trim replaces the trailing zero removal; the locale's decimal separator is stripped after it in
 * any case.
 */
fun Float.format(
    digits: Int,
    trim: (String) -> String = { formatted ->
        formatted.trimEnd('0')
    }
) = "%.${digits}f".format(this).let {
    // With digits 0 nothing is trimmed: 12.6f gives "13".
    if (digits == 0) it
    // trim from behind so String is cut before e.g. "120" and not the first trailing zero (12)
    else trim(it).trimEnd(DecimalFormatSymbols.getInstance().decimalSeparator)
}
/**
 * Matches the MIME type exactly and case-sensitively; PNG and JPEG are decoded as images, a PDF
 * gives its first page, and other types throw.
 */
fun String.mimeTypeToBitmap(context: Context, byteArray: ByteArray) = when (this) {
    "image/png" -> byteArray.decodeToBitmap() ?: throw NullPointerException("Cannot decode url to bitmap")
    "application/pdf" -> byteArray.firstPdfPageBitmap(context) ?: throw IllegalArgumentException("byte array is no pdf")
    "image/jpeg" -> byteArray.decodeToBitmap() ?: throw NullPointerException("Cannot decode url to bitmap")
    else -> throw IllegalArgumentException("Type '$this' not supported")
}
fun <T> List<T>?.toList(): List<T> = this ?: emptyList()
fun <T> List<T>?.isNotEmptyAndNotNull() = this?.isNotEmpty() ?: false
/**
 * find searches anywhere in the string, so "a &lt; b" counts as HTML.
 */
fun String.isHtml() = htmlPattern.matcher(this).find()
/**
 * A tag name followed by zero or more attributes, each with an optional double-quoted,
 * single-quoted or unquoted value.
 */
private const val TAG_START = "<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>"
val TAG_END = "</\\w+>"
val TAG_SELF_CLOSING = "<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/>"
/**
 * A letter, then letters or digits, before ";": "&amp;" matches, but numeric forms such as "&#39;"
 * do not.
 */
val HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;"
/**
 * DOTALL lets ".*" span lines, so a start tag with any later end tag matches. So do a self-closing
 * tag or an entity with at least two characters after "&", such as "&lt;".
 */
val htmlPattern = Pattern.compile(
    StringBuilder()
        .append("(").append(TAG_START).append(".*").append(TAG_END).append(")")
        .append("|")
        .append("(").append(TAG_SELF_CLOSING).append(")")
        .append("|")
        .append("(").append(HTML_ENTITY).append(")")
        .toString(),
    Pattern.DOTALL
)
