/*
 * Adds coloured snackbar helpers to SnackBarManager and links Bolts task outcomes to them. The
 * showError and showSuccess overloads forward to showSnackBar. In its init block they recolour the
 * text, background and action. They run the caller's init last, so the caller can override those
 * colours. The Task and CancellationTask showSnackBar extensions run under capture with a
 * cancellation token. They map the finished task's result or error to an optional string resource
 * and pick the matching helper.
 */
package de.pelnora.common.util.extensions

import android.widget.TextView
import androidx.annotation.StringRes
import bolts.CancellationToken
import bolts.Task
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.tasks.CancellationTask
import de.pelnora.common.tasks.capture
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.textColor

fun SnackBarManager.showError(
    @StringRes errorTextId : Int,
    vararg formatArgs : Any,
    @BaseTransientBottomBar.Duration duration : Int = Snackbar.LENGTH_LONG,
    init : (Snackbar) -> Unit = {}
) = showSnackBar(errorTextId, arrayOf(*formatArgs), duration = duration) {

    // The text view lookup is null-safe, so a snackbar layout without snackbar_text only gets its
    // background recoloured.
    it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.textColor = it.context.getColorCompat(io.apptik.widget.mslider.R.color.white)
    it.view.backgroundColor = it.view.context.colorAttr(androidx.appcompat.R.attr.colorError)
    init(it)

}

fun SnackBarManager.showError(
    errorText : String,
    @BaseTransientBottomBar.Duration duration : Int = Snackbar.LENGTH_LONG,
    init : (Snackbar) -> Unit = {}
) = showSnackBar(errorText, duration = duration) {

    it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.textColor = it.context.getColorCompat(io.apptik.widget.mslider.R.color.white)
    it.view.backgroundColor = it.view.context.colorAttr(androidx.appcompat.R.attr.colorError)

    init(it)
}

/**
 * Success always uses LENGTH_LONG and takes its background from the theme's colorPrimary
 * attribute. Unlike the error overloads, it also sets the action text colour.
 */
fun SnackBarManager.showSuccess(
    @StringRes successTextId : Int,
    vararg formatArgs : Any,
    init : (Snackbar) -> Unit = {}
) = showSnackBar(successTextId, arrayOf(*formatArgs), duration = Snackbar.LENGTH_LONG) {

    it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.textColor = it.context.getColorCompat(io.apptik.widget.mslider.R.color.white)
    it.view.backgroundColor = it.view.context.colorAttr(androidx.appcompat.R.attr.colorPrimary)
    it.setActionTextColor(it.context.getColorCompat(io.apptik.widget.mslider.R.color.white))

    init(it)

}

/**
 * Unpacks the wrapped task and its token, so the snackbar callback is tied to the same
 * cancellation token.
 */
fun <T> CancellationTask<T>.showSnackBar(snackBarManager: SnackBarManager?, snackBarMessageOnError : (Exception) -> Int? = { null }, snackBarMessageOnSuccess : (T) -> Int? = {null}) = task.showSnackBar(snackBarManager, cancellationToken, snackBarMessageOnError, snackBarMessageOnSuccess)

fun <T> Task<T>.showSnackBar(snackBarManager: SnackBarManager?, cancellationToken: CancellationToken, snackBarMessageOnError : (Exception) -> Int? = {null}, snackBarMessageOnSuccess : (T) -> Int? = {null}) = capture(cancellationToken = cancellationToken) { task ->
    if(!task.isFaulted && task.result != null) {
        snackBarMessageOnSuccess(task.result)?.also { message ->
            snackBarManager?.showSuccess(message)
        }
    } else if(task.error != null) {
        snackBarMessageOnError(task.error)?.also {
            snackBarManager?.showError(it)
        }
    }
}
