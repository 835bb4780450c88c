/*
 * Gathers shared helpers: Calendar formatting and age checks, swipe-to-remove for RecyclerView,
 * permission-gated document picking, image thumbnail decoding and a debounced timer dispatch.
 * openDocument asks Dexter for READ_EXTERNAL_STORAGE. When a rationale is due,
 * showPermissionRationale shows a dialog; on grant, a launcher built on documentContract receives
 * the FileRequest. thumbnail opens the image twice: first to read its bounds only, then to decode
 * it downsampled by getPowerOfTwoForSampleRatio. delayedDispatch shares one file-level Timer, so
 * each call cancels a block still pending from an earlier call.
 */
package de.daldarel.profiberaterapp.util

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.getSupportedLocale
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.showDialog
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.DateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.floor

const val GALLERY_REQUEST_CODE = 19286
const val PDF_REQUEST_CODE = 19287

val legendMenuId = View.generateViewId()

/**
 * Turns a FileRequest into an ACTION_OPEN_DOCUMENT intent filtered by its MIME type; the result is
 * the picked Uri, or null when no intent comes back.
 */
val documentContract = object : ActivityResultContract<FileRequest, Uri?>() {
    override fun createIntent(context: Context, input: FileRequest): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = input.fileType

            // EXTRA_INITIAL_URI exists only from API 26, so older systems open the picker at its
            // default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return intent?.data
    }
}

/**
 * MONTH is zero-based, hence the +1; day 5 with MONTH 2 gives "05.03." followed by the year.
 */
fun Calendar.toFormattedDate(): String {
    return run {
        get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0') + "." +
            (get(Calendar.MONTH) + 1).toString().padStart(2, '0') + "." +
            get(Calendar.YEAR)
    }
}

/**
 * Milliseconds from this calendar to now; negative when this lies in the future.
 */
fun Calendar.timePassed(): Long =
    Calendar.getInstance().timeInMillis - timeInMillis

/**
 * value is in milliseconds and the comparison is strict, so a gap exactly equal to value returns
 * false.
 */
fun Calendar.differenceGreater(value: Long): Boolean =
    Calendar.getInstance().timeInMillis - timeInMillis > value

/**
 * convert truncates toward zero, so 119999 ms gives "1".
 */
fun Calendar.differenceInMinutes(): String =
    TimeUnit.MINUTES.convert(
        Calendar.getInstance().timeInMillis - timeInMillis,
        TimeUnit.MILLISECONDS
    ).toString()

/**
 * The hour is not padded but the minutes are, so 9 h 5 min gives "9:05 Uhr" after the date.
 */
fun Calendar.toFormattedDateTime(): String =
    "${toFormattedDate()}, ${get(Calendar.HOUR_OF_DAY)}:${
        get(Calendar.MINUTE).toString().padStart(2, '0')
    } Uhr"

/**
 * No zero padding: day 5 with MONTH 0 gives "5/1/" plus the year.
 */
fun Calendar.toDayMonthYear(): String =
    "${get(Calendar.DAY_OF_MONTH)}/${get(Calendar.MONTH).inc()}/${get(Calendar.YEAR)}"

fun Long.toCalendar(): Calendar {
    return Calendar.getInstance().apply { timeInMillis = this@toCalendar }
}

/**
 * Year and day of year are compared against a fresh Calendar.getInstance().
 */
fun Calendar.isToday(): Boolean {
    val today = Calendar.getInstance()
    return get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
        get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
}

fun Calendar.wasYesterday(): Boolean {
    val day = get(Calendar.DAY_OF_YEAR)
    // Stepping back one day from now crosses year ends correctly: on a year's first day, yesterday
    // lies in the previous year, which the year check compares too.
    val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
    return get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
        day == yesterday.get(Calendar.DAY_OF_YEAR)
}

fun Calendar.displayHoursAndMinutes(): String {
    val hours = this.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')
    val minutes = this.get(Calendar.MINUTE).toString().padStart(2, '0')

    return "$hours:$minutes"
}

fun Calendar.displayDateAndHoursAndMinutes(): String {
    val dateText = DateFormat
        .getDateInstance(DateFormat.MEDIUM, getSupportedLocale())
        .format(this.time)

    val hoursAndMinutes = displayHoursAndMinutes()

    return "$dateText, $hoursAndMinutes"
}

/**
 * isToday is checked before wasYesterday; today yields the time only, yesterday a localized
 * string, any other day the medium date plus time.
 */
fun Calendar.displaySyncModalDate(context: Context): String {
    return when {
        this.isToday() -> this.displayHoursAndMinutes()
        this.wasYesterday() -> context.getString(R.string.ab_sync_yesterday)
        else -> this.displayDateAndHoursAndMinutes()
    }
}

/**
 * Swiping is allowed toward START or END; dragging never happens, because long-press drag is off
 * and onMove refuses every move.
 */
fun <T> RecyclerView.addSwipeListener(updateView: () -> Unit, onItemRemoved: (index: Int) -> Unit) {
    object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.START, ItemTouchHelper.START or ItemTouchHelper.END
    ) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        /**
         * The adapter is notified first, then onItemRemoved receives the same position.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The item's adapter position, also when the list is scrolled.
            val position = viewHolder.adapterPosition
            adapter?.notifyItemRemoved(position)
            onItemRemoved.invoke(position)
        }

        /**
         * clearView runs when a swipe gesture finishes or is cancelled, so updateView runs after
         * each gesture.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            updateView()
        }

        override fun isLongPressDragEnabled(): Boolean = false

    }.apply {
        // The helper is attached at once, and nothing is returned that could detach it later.
        ItemTouchHelper(this).attachToRecyclerView(this@addSwipeListener)
    }
}

/**
 * MODE_PRIVATE replaces any existing file of that name; the returned File points at the same name
 * under filesDir.
 */
@Throws(IOException::class)
fun Context.saveToFile(byteArray: ByteArray, filename: String): File {

    openFileOutput(filename, Context.MODE_PRIVATE)
        .use {
            it.write(byteArray)
        }
    return File(filesDir, filename)

}

/**
 * Without a launcher the permission is still requested, but nothing opens on grant; a denial does
 * nothing.
 */
fun openDocument(fragmentActivity: FragmentActivity, fileRequest: FileRequest, fileResultLauncher: ActivityResultLauncher<FileRequest>? = null) {
    Dexter
        .withContext(fragmentActivity)
        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        .withListener(object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                fileResultLauncher?.launch(fileRequest)
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {

            }

            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest,
                token: PermissionToken
            ) {
                // The token must be continued or cancelled; the dialog's buttons do this.
                showPermissionRationale(
                    fragmentActivity,
                    R.string.request_permission_contacts,
                    token
                )
            }
        })
        .check()
}

fun showPermissionRationale(activity: FragmentActivity, messageId: Int, token: PermissionToken) {
    // The dialog is shown only for MainActivity; for other activities the token is left untouched.
    if (activity is MainActivity) {
        activity.showDialog(
            AlertDialogBuilder(
                messageId = messageId,
                positiveLabelId = android.R.string.ok,
                onPositiveButton = { token.continuePermissionRequest() },
                negativeLabelId = android.R.string.cancel,
                onNegativeButton = { token.cancelPermissionRequest() },
                titleId = R.string.request_permission_title
            )
        )
    }
}

/**
 * Returns null when no stream opens or when the bounds pass reports -1 for width or height.
 */
@Throws(IOException::class)
fun thumbnail(uri: Uri, contentResolver: ContentResolver, thumbnailSize: Double): Bitmap? {
    val input: InputStream = contentResolver.openInputStream(uri) ?: return null
    val onlyBoundsOptions = BitmapFactory.Options()

    onlyBoundsOptions.inJustDecodeBounds = true
    onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
    BitmapFactory.decodeStream(input, null, onlyBoundsOptions)
    input.close()

    if (onlyBoundsOptions.outWidth == -1 || onlyBoundsOptions.outHeight == -1) {
        return null
    }

    // The longer side drives the scaling.
    val originalSize: Double = if (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) {
        onlyBoundsOptions.outHeight.toDouble()
    } else {
        onlyBoundsOptions.outWidth.toDouble()
    }
    // A 3000 px side with thumbnailSize 500 gives ratio 6.0, so inSampleSize is 4 and the longest
    // side decodes to about 750 px; smaller images keep ratio 1.
    val ratio: Double = if (originalSize > thumbnailSize) originalSize / thumbnailSize else 1.0
    val bitmapOptions = BitmapFactory.Options()

    //Hack  to get the value to the power of 2
    bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio)
    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888

    // The bounds pass consumed and closed the first stream, so a second one is opened.
    val input2: InputStream = contentResolver.openInputStream(uri) ?: return null

    val bitmap = BitmapFactory.decodeStream(input2, null, bitmapOptions)

    input2.close()
    return bitmap
}

/**
 * Largest power of two not above floor(ratio): 6.9 gives 4 and 1.5 gives 1; a ratio below 1 floors
 * to 0, so 1 is returned.
 */
fun getPowerOfTwoForSampleRatio(ratio: Double): Int {
    val k = Integer.highestOneBit(floor(ratio).toInt())
    return if (k == 0) 1 else k
}

/**
 * One timer for all receivers and callers of delayedDispatch.
 */
private var timer = Timer()
/**
 * block runs on the Timer's background thread, not on the main thread.
 */
fun <T> T.delayedDispatch(delayInMillis: Long, block: T.() -> Unit) {
    timer.cancel()
    timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            this@delayedDispatch.block()
        }
    }, delayInMillis)
}

/**
 * The branch follows VersionUtil.isAtLeastVersion(P); the platform offers ImageDecoder from API
 * 28.
 */
fun ContentResolver.read(uri: Uri): Bitmap {
    return if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.P)) {
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(this, uri))
    } else {
        MediaStore.Images.Media.getBitmap(this, uri)
    }
}
