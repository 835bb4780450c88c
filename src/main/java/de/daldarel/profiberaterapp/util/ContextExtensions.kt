/*
 * Extension helpers that let Android screens, preferences and strings share one set of JSON, file,
 * sharing and error-handling routines. JSON goes through the shared moshi instance: strings are
 * parsed into objects or lists, and objects are serialized into SharedPreferences entries. To open
 * or share a File, the code turns it into a content URI with the FileProvider authority
 * "<packageName>.fileprovider" and wraps it in a view or send intent. Each intent is checked for a
 * handling activity before it starts, with a callback, dialog or toast as the fallback. Other
 * helpers read streams or bitmaps from content URIs or plain paths, report errors to Crashlytics
 * with a snackbar, and choose miles or kilometres from an asset list of locales.
 */
package de.daldarel.profiberaterapp.util

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import bolts.Task

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.squareup.moshi.Types

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.MimeType
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.getSnackbarContainer
import de.pelnora.common.util.extensions.showDialog

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Reads the whole asset into memory before parsing, and parse errors propagate to the caller.
 */
inline fun <reified T : Any> Resources.assetAsObject(filename: String): T {
    val string = assets.open(filename).use { CommonUtils.streamToString(it) }
    return string.asObject()
}

/**
 * Unlike toObject, a parse error throws here, and a JSON null result fails the non-null cast to T.
 */
inline fun <reified T : Any> String.asObject(): T = moshi.adapter(T::class.java).fromJson(this) as T

/**
 * Returns null for malformed input and for a JSON null literal alike.
 */
inline fun <reified T : Any> String.toObject(): T? = try {
    moshi.adapter(T::class.java).fromJson(this)
} catch (exception: Exception) {
    null
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> String.asObjectList(): List<T> {
    return try {
        // The parameterized List<T> type tells moshi the element type, which T::class.java alone
        // cannot express for a list.
        val adapter = moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java), emptySet())

        // Only parse the input when it looks like a JSON array
        val firstListSquareBrackets = this.trim().let {
            // For example, " [1,2] " trims to "[1,2]" and is parsed, while "{}" or "" becomes null
            // here and yields an empty list without logging.
            when {
                it.startsWith("[") && it.endsWith("]") -> it
                else -> null
            }
        }

        firstListSquareBrackets?.let { adapter.fromJson(it) } ?: emptyList()
    } catch (exception: Exception) {
        // Malformed arrays are logged with the raw string and then swallowed, so callers cannot
        // tell bad JSON from an empty array.
        DebugLog.e(
            "String.asObjectList",
            "String=$this\n${exception.stackTraceToString()}"
        )
        emptyList()
    }
}

inline fun <reified T : Any> T.toJson(): String = moshi.adapter(T::class.java).toJson(this)

/**
 * A stored value wins over the default. If the stored string fails to parse, asObject throws
 * instead of falling back, and a missing key with a null default throws NullPointerException.
 */
inline fun <reified T : Any> SharedPreferences.getObject(key: String, default: T? = null): T {
    this.getString(key, null)?.asObject<T>()?.let { return it }
    return default ?: throw NullPointerException("default can not be null, if value for key=$key doesn't exists.")
}

/**
 * Returns null when the key is missing and no default is given, but malformed stored JSON still
 * throws from asObject.
 */
inline fun <reified T : Any> SharedPreferences.getObjectOrNull(key: String, default: T? = null): T? {
    this.getString(key, null)?.asObject<T>()?.let { return it }
    return default
}

/**
 * With commit=true the write happens synchronously; the default apply() queues it in the
 * background.
 */
inline fun <reified T : Any> SharedPreferences.putObject(key: String, `object`: T, commit: Boolean = false) {
    this.edit().apply {
        val string = `object`.toJson()
        putString(key, string)
        if (commit) commit()
        else apply()
    }
}

/**
 * The default instance supplies the key as well as the fallback value returned when that key is
 * absent.
 */
inline fun <reified T : HasSharedPreferencesKey> SharedPreferences.getObject(default: T): T {
    this.getString(default.key, null)?.asObject<T>()?.let { return it }
    return default
}

/**
 * The adapter comes from the reified T at the call site, so the declared type there decides how
 * the object is serialized.
 */
inline fun <reified T : HasSharedPreferencesKey> SharedPreferences.putObject(`object`: T, commit: Boolean = false) {
    val key = `object`.key
    this.edit().apply {
        val string = `object`.toJson()
        putString(key, string)
        if (commit) commit()
        else apply()
    }
}

/**
 * NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the content
 * URI. When no app can handle the type, the optional callback replaces the default dialog that
 * links to a market search.
 */
fun Activity.openFileItem(
    contentType: String, uri: Uri, @StringRes errorMessageTitle: Int,
    @StringRes errorMessageBody: Int,
    noResolveActivity: (() -> Unit)? = null
) {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, contentType)
    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION

    if (intent.resolveActivity(packageManager) == null) {
        if (noResolveActivity != null) {
            noResolveActivity()
        } else {
            showDialog(
                AlertDialogBuilder(
                    titleId = errorMessageTitle,
                    messageId = errorMessageBody,
                    positiveLabelId = R.string.go_to_market,
                    onPositiveButton = { this.openPlayStore { Uri.parse(marketSearchUrl("pdf")) } }
                )
            )
        }
    } else {
        startActivity(intent)
    }
}

fun marketSearchUrl(query: String) = "market://search?q=$query&apps"

/**
 * The Uri is built only when this runs, and there is no resolve check, so startActivity throws if
 * no app handles the URI.
 */
fun Activity.openPlayStore(uri: () -> Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri()))
}

fun Activity.openImage(file: File) {
    // The authority has to match a FileProvider declared under "<packageName>.fileprovider", and
    // the file has to lie in a path it exposes; otherwise getUriForFile throws.
    val uri = FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", file)
    openImage(uri)
}

/**
 * Passes the fixed "image/jpeg" type and reuses the PDF viewer strings for the missing-viewer
 * dialog.
 */
fun Activity.openImage(uri: Uri, noResolveActivity: (() -> Unit)? = null) =
    this.openFileItem(
        "image/jpeg", uri,
        R.string.no_default_pdf_viewer_title,
        R.string.no_default_pdf_viewer_message,
        noResolveActivity
    )

fun Activity.openPdf(file: File) {
    val uri = FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", file)
    openPdf(uri)
}

/**
 * Follows the same path as openImage, but with the PDF type taken from MimeType.
 */
fun Activity.openPdf(uri: Uri, noResolveActivity: (() -> Unit)? = null) =
    this.openFileItem(
        MimeType.Application.Pdf(), uri,
        R.string.no_default_pdf_viewer_title,
        R.string.no_default_pdf_viewer_message,
        noResolveActivity
    )

/**
 * SENDTO with a mailto: URI limits matches to email handlers. Any exception from starting the
 * activity goes to the error callback, or is dropped when no callback is given.
 */
fun Activity.sendEmail(
    recipients: Array<String>,
    subject: String?,
    body: String?,
    error: ((Exception) -> Unit)? = null
) {
    try {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, recipients)
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            body?.let { putExtra(Intent.EXTRA_TEXT, it) }
        }
        startActivity(
            if (intent.resolveActivity(packageManager) == null) {
                Intent.createChooser(intent, getString(R.string.app_send_by_email))
            } else {
                intent
            }
        )
    } catch (exception: Exception) {
        error?.invoke(exception)
    }
}

/**
 * The caller's lambda runs after the stream and grant flag are set but before the chooser wraps
 * the intent, so it must set the MIME type and can add extras. Passing null for noResolveActivity
 * suppresses the toast.
 */
fun Context.shareFile(
    file: File,
    noResolveActivity: (() -> Unit)? = { Toast.makeText(this, R.string.app_share_no_app_found, Toast.LENGTH_SHORT).show() },
    intent: (Intent) -> Unit,
) {
    val fileUri = FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", file)
    val share = Intent()
    share.action = Intent.ACTION_SEND
    share.putExtra(Intent.EXTRA_STREAM, fileUri)
    share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    intent(share)
    val chooser = Intent.createChooser(share, getString(R.string.app_share_to_apps))
    this.resolveActivity(chooser, fileUri, noResolveActivity)
}

/**
 * Resolves the chooser intent itself and grants read access before starting it, so apps reached
 * through the chooser can open the URI.
 */
private fun Context.resolveActivity(
    intent: Intent, uri: Uri,
    noResolveActivity: (() -> Unit)? = {
        Toast.makeText(this, R.string.app_share_no_app_found, Toast.LENGTH_SHORT)
            .show()
    },
) {
    if (intent.resolveActivity(packageManager) == null) {
        noResolveActivity?.invoke()
        return
    }
    grantUriPermissionToAppsCompat(intent, uri)
    startActivity(intent)
}

fun Context.grantUriPermissionToAppsCompat(chooser: Intent, uri: Uri) {
    // From API 33 the query flags must be wrapped in ResolveInfoFlags; older versions use the int
    // overload.
    val resInfoList = if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.TIRAMISU)) {
        packageManager.queryIntentActivities(
            chooser,
            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
    } else {
        packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
    }

    // Every package that matches the intent gets read access, not only the one the user picks.
    for (resolveInfo in resInfoList) {
        this.grantUriPermission(
            resolveInfo.activityInfo.packageName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
}

/**
 * Does nothing when the task is null or has no error.
 */
fun <F : Fragment> F.handleError(task: Task<*>?) {
    this.handleError(task?.error)
    task?.error
}

/**
 * A null error is ignored. Any other error is printed, recorded in Crashlytics and shown as the
 * same generic connection-error snackbar, but only when a snackbar container is found.
 */
fun <F : Fragment> F.handleError(error: Throwable?) {
    error?.let {
        it.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(it)

        val container = getSnackbarContainer()
        if (container != null) {
            themedSnackbar(
                container,
                message = this.getString(R.string.connection_error),
                actionText = this.getString(R.string.ok)
            ) {}
        }
    }
}

@Throws(FileNotFoundException::class)
fun Context.openContentUriAsInputStream(filePath: String): InputStream? {
    return this.contentResolver.openFileDescriptor(
        Uri.parse(filePath),
        "r"
    )?.let { descriptor -> ParcelFileDescriptor.AutoCloseInputStream(descriptor) }
}

fun Context.inputStreamByFilePath(filePath: String): InputStream? {
    return if (filePath.startsWith("content://")) {
        openContentUriAsInputStream(filePath)
    } else {
        val file = File(filePath)
        if (file.exists()) file.inputStream() else null
    }
}

/**
 * use() closes the stream after decoding, and decodeStream returns null for data it cannot decode.
 */
fun Context.getBitmap(filePath: String): Bitmap? = inputStreamByFilePath(filePath)?.let { stream ->
    stream.use { BitmapFactory.decodeStream(it) }
}

/**
 * The trailing slash lets a filename be appended directly; nothing here creates the directory.
 */
fun Context.assemblyProtocolAttachmentsDirectory() = "${this.filesDir}/assemblyProtocol/attachments/"

fun Context.assemblyProtocolAttachmentsFilePath(filename: String) =
    this.assemblyProtocolAttachmentsDirectory() + filename

/**
 * Returns null when the application context is not a ProfiApplication.
 */
fun Context.profiApplication(): ProfiApplication? = this.applicationContext as? ProfiApplication

/**
 * Below API 26 this returns null, so older devices need the compat variant.
 */
fun Context.getNotificationManager(): NotificationManager? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.getSystemService(NotificationManager::class.java)
    } else {
        null
    }
}

fun Context.getNotificationManagerCompat(): NotificationManagerCompat = NotificationManagerCompat.from(this)

/**
 * The asset is read and parsed on every call, including each call to unit(). A match needs an
 * entry equal to supportedLocale.toString().
 */
fun Context.hasUnitMiles(): Boolean {
    val localesWithMilesStr =
        resources.assets.open("locales_with_miles").use { CommonUtils.streamToString(it) }
    @Suppress("UNCHECKED_CAST")
    val localesWithMiles: List<String> = moshi.adapter(List::class.java).fromJson(localesWithMilesStr) as List<String>
    return localesWithMiles.contains(supportedLocale.toString())
}

/**
 * The fully qualified name keeps this Unit type apart from kotlin.Unit.
 */
fun Context.unit() = when {
    hasUnitMiles() -> de.daldarel.profiberaterapp.more.retailersearch.services.Unit.MILE
    else -> de.daldarel.profiberaterapp.more.retailersearch.services.Unit.KM
}
