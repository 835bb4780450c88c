package de.pelnora.common.util.extensions

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.R
import de.pelnora.common.analytics.AnalyticsApplication
import de.pelnora.common.tasks.NoToken
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.exists
import de.pelnora.common.util.handler.MainHandler
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import org.apache.commons.io.IOUtils
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.windowManager

fun Context.dimensionValue(@AttrRes attr: Int): Float {
    val tv = TypedValue()
    theme.resolveAttribute(attr, tv, true)
    val outMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(outMetrics)
    return tv.getDimension(outMetrics)
}

fun Context.resourceIdAttribute(@AttrRes attr: Int): Int {
    val tv = TypedValue()
    theme.resolveAttribute(attr, tv, true)
    return tv.resourceId
}

@ColorInt
fun Context.themeColor(@AttrRes themeAttrId: Int): Int {
    // A fresh TypedValue's data is 0, so no style is applied and the attribute is resolved against
    // the theme alone.
    val styledAttributes = obtainStyledAttributes(
        TypedValue().data,
        intArrayOf(themeAttrId)
    )
    // Read before recycle(). An unresolved attribute yields 0.
    @ColorInt val color = styledAttributes.getColor(0, 0)
    styledAttributes.recycle()
    return color
}

fun Context.getVectorDrawableWithColor(res: Int, @AttrRes colorRes: Int? = null): Drawable? {
    val colorStates = colorRes?.let { enabledColorStateList(it) }
    return getVectorDrawableWithColorStates(res, colorStates)
}

fun Context.getVectorDrawableWithColorStates(res: Int, colorStates: ColorStateList?): Drawable? {
    AppCompatResources.getDrawable(this, res)?.apply {
        if (exists())
            // mutate() keeps the tint from leaking into other drawables that share this resource's
            // state.
            return DrawableCompat.wrap(mutate()).also { DrawableCompat.setTintList(it, colorStates) }
    }

    return null
}

fun View.tintedVectorDrawableWithColorRes(drawableId: Int, @ColorRes tintColorId: Int): Drawable? {
    val tintColor = ContextCompat.getColor(context, tintColorId)
    return tintedVectorDrawable(drawableId, tintColor)
}

fun View.tintedVectorDrawable(drawableId: Int, @ColorInt tintColor: Int): Drawable? {
    val drawable = VectorDrawableCompat.create(resources, drawableId, null)
    var wrappedDraw: Drawable? = null
    if (drawable != null) {
        wrappedDraw = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDraw, tintColor)
    }

    return wrappedDraw
}

fun Context.enabledColorStateList(
    @AttrRes colorRes: Int,
    alpha: Float = 0.4f
): ColorStateList? =
    enabledColorStateList(colorAttr(colorRes), colorAttr(android.R.attr.windowBackground), alpha)

/**
 * ColorStateList picks the first matching state. The empty array matches everything not enabled.
 * With alpha 0.4, the disabled color is 40% color and 60% background.
 */
fun enabledColorStateList(
    @ColorInt color: Int,
    @ColorInt background: Int,
    alpha: Float = 0.4f
): ColorStateList? =
    ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        ),
        intArrayOf(
            color,
            ColorUtils.blendARGB(background, color, alpha)
        )
    )

/**
 * Sorting by ViewState ordinal means the enum's order, not the argument order, decides which state
 * matches first. The colors are theme attributes, resolved through colorAttr.
 */
fun Context.colorStateList(vararg stateColor: Pair<Int, ViewState>) =
    stateColor
        .sortedBy {
            it.second.ordinal
        }.run {
            ColorStateList(
                Array(size) {
                    this[it].second.stateAttrArray
                },
                IntArray(size) {
                    colorAttr(this[it].first)
                }
            )
        }

fun Context.colorStateList(@ColorRes color: Int) =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getColorStateList(color)
    } else {
        ColorStateList.valueOf(ContextCompat.getColor(this, color))
    }

fun Context.displaySize(): Point {
    val size = Point()
    // getRealSize includes the areas taken by system bars.
    windowManager.defaultDisplay.getRealSize(size)
    return size
}

fun Context.availableDisplaySize(): Point {
    val windowManager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()

    // The two branches can report different sizes. On R and later this is the window bounds, while
    // earlier releases use getSize.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
        val bounds = windowMetrics.bounds
        size.set(bounds.width(), bounds.height())
    } else {
        windowManager.defaultDisplay.getSize(size)
    }

    return size
}

fun Context.inputMethodManager(): InputMethodManager =
    (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        getSystemService(InputMethodManager::class.java)
    } else {
        getSystemService(Context.INPUT_METHOD_SERVICE)
    }) as InputMethodManager

fun Activity.hideKeyboard(v: View? = null) {
    inputMethodManager().hideSoftInputFromWindow(
        (v ?: currentFocus ?: View(this)).windowToken, 0
    )
}

fun Activity.showKeyboard(v: View? = null) {
    inputMethodManager().showSoftInput(v ?: currentFocus ?: View(this), 0)
}

/**
 * Creates and shows an [AlertDialog] in the activity context. Invoke [AlertDialogBuilder.onPositiveButton] to
 * retrieve the result from the dialog and use that to complete the [Task] returned.
 * Failure to invoke [AlertDialogBuilder.onPositiveButton] is disallowed.
 *
 * @receiver Activity The current Activity context.
 * @param alertDialogBuilder AlertDialogBuilder<T> The dialog callbacks and data.
 * @return Task<T> A task which completes with A result of type [T] provided by the caller of
 *          [AlertDialogBuilder.onPositiveButton].
 */
fun Activity.showDialog(alertDialogBuilder: AlertDialogBuilder<Unit>) =
    showDialogTask(alertDialogBuilder, NoToken)

/**
 * Creates and shows an [AlertDialog] in the activity context. Invoke [AlertDialogBuilder.onPositiveButton] to
 * retrieve the result from the dialog and use that to complete the [Task] returned.
 * Failure to invoke [AlertDialogBuilder.onPositiveButton] is disallowed.
 *
 * @receiver Activity The current Activity context.
 * @param alertDialogBuilder AlertDialogBuilder<T> The dialog callbacks and data.
 * @param cancellationToken [CancellationToken] The token the UI-thread task is run with.
 * @return Task<T> A task which completes with A result of type [T] provided by the caller of
 *          [AlertDialogBuilder.onPositiveButton].
 */
fun <T> Activity.showDialogTask(
    alertDialogBuilder: AlertDialogBuilder<T>,
    cancellationToken: CancellationToken
): Task<T> = TaskExtensions.callTaskOnUiThread(cancellationToken) {
        val taskCompletionSource = TaskCompletionSource<T>()
        var dialog: AlertDialog? = null // Workaround to allow dismiss() call in a view context and
        // still obtain a reference to the AlertDialog object.

        alertDialogBuilder.apply {
            val resolvedPositiveLabel = positiveLabel ?: positiveLabelId?.let { getString(it) }
            val resolvedNegativeLabel = negativeLabel ?: negativeLabelId?.let { getString(it) }
            val resolvedNeutralLabel = neutralLabel ?: neutralLabelId?.let { getString(it) }

            AlertDialog
                .Builder(this@showDialogTask)
                .apply {
                    title?.let { setTitle(it) }
                    // titleId is applied after title, so it wins when both are set. The same holds
                    // for messageId over message.
                    titleId?.let { setTitle(it) }
                    message?.let { setMessage(it) }
                    messageId?.let { setMessage(it) }
                    // Allow easy anko View creation inside the dialog (multiple types possible).
                    messageView?.let {
                        setView(
                            it(
                                object : DialogRenderContext,
                                    AnkoContext<Context> by CreateViewAnkoContext<Context>(
                                        this@showDialogTask,
                                        this@showDialogTask
                                    ) {
                                    override fun dismiss() {
                                        dialog?.dismiss()
                                    }
                                }
                            )
                        )
                    }

                    resolvedPositiveLabel?.let {
                        setPositiveButton(it) { _, _ ->
                            taskCompletionSource.setResult(onPositiveButton())
                        }
                    } ?: IllegalStateException("AlertDialog without positive text.").let { exception ->
                        MainHandler.dispatchOnMain { throw exception }
                    }

                    resolvedNegativeLabel?.let {
                        setNegativeButton(it) { _, _ ->
                            onNegativeButton?.let { negativeButtonAction -> taskCompletionSource.setResult(negativeButtonAction()) }
                                ?: taskCompletionSource.setCancelled()
                        }
                    }

                    resolvedNeutralLabel?.apply {
                        setNeutralButton(this) { _, _ ->
                            taskCompletionSource.setResult(onNeutralButton?.invoke())
                        }
                    }

                    val cancelCallback: (() -> Unit)? = onCancel
                    setOnCancelListener {
                        taskCompletionSource.setCancelled()
                        cancelCallback?.invoke()
                    }
                    setCancelable(cancellable)
                    setOnDismissListener { onDismissListener?.invoke() }
                }.also {
                    // Kept in the outer var so the render context's dismiss() can reach the
                    // dialog, which exists only after create().
                    dialog = it.create()

                    // Side effect: This will force the creation of positive button
                    dialog?.show()
                    customize?.invoke(dialog)
                }
        }

        taskCompletionSource.task
    }

fun Fragment.hideKeyboard(v: View? = null) = activity?.hideKeyboard(v)

/**
 * Call Activity.hideKeyboard from View context. We only call this method if the Context is an
 * Activity in order to allow use throughout context hierarchy.
 */
fun Context.hideKeyboard(v: View? = null) {
    (this as? Activity ?: (this as? ContextThemeWrapper)?.baseContext as? Activity)
        ?.hideKeyboard(v)
}

fun Context.logEvent(name: String, vararg params: Pair<String, Serializable>) {
    Bundle().run {
        // A repeated key keeps only its last value.
        params.forEach { putSerializable(it.first, it.second) }
        logEvent(name, this)
    }
}

/**
 * Does nothing when the application is not an AnalyticsApplication. A null bundle is sent as an
 * empty one.
 */
fun Context.logEvent(name: String, params: Bundle? = null) {
    ((this as? AnalyticsApplication) ?: applicationContext as? AnalyticsApplication)
        ?.firebaseAnalytics()?.logEvent(name, params ?: Bundle())
}

fun Activity.logEvent(name: String, vararg params: Pair<String, Serializable>) {
    Bundle().run {
        params.forEach { putSerializable(it.first, it.second) }
        logEvent(name, this)
    }
}

fun Activity.logEvent(name: String, params: Bundle? = null) {
    // Routed through the application context, which is where AnalyticsApplication is looked up.
    applicationContext?.logEvent(name, params ?: Bundle())
}

fun Fragment.logEvent(name: String, vararg params: Pair<String, Serializable>) {
    Bundle().run {
        params.forEach { putSerializable(it.first, it.second) }
        logEvent(name, this)
    }
}

fun Fragment.logEvent(name: String, params: Bundle? = null) {
    activity?.logEvent(name, params)
}

fun Fragment.getSnackbarContainer(): View? =
    view?.findViewById(R.id.snackbar_container)
        ?: activity?.findViewById(R.id.snackbar_container)

fun <T : Fragment> T.putArgument(key: String, value: Serializable): T =
    apply {
        // Creates the bundle on first use, so arguments can be chained before the fragment is
        // attached.
        arguments = arguments ?: Bundle()
        arguments?.putSerializable(key, value)
    }

fun Resources.assetAsString(filename: String, defaultFilename: String): String =
    try {
        assetAsString(filename)
    } catch (e: Exception) {
        assetAsString(defaultFilename)
    }

fun Resources.assetAsString(filename: String): String =
    assets.open(filename).use { IOUtils.toString(it, Charsets.UTF_8) }

fun Context.statusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is not found, so the height is 0.
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0
}

fun Context.toolbarHeight(): Int =
    dimensionValue(android.R.attr.actionBarSize).roundToInt()

fun Context.tintDrawable(@DrawableRes drawableResId: Int, @ColorRes colorResId: Int): Drawable {
    val drawable = ContextCompat.getDrawable(this, drawableResId)
        ?: throw Exception("No drawable found for: $drawableResId")

    return tintDrawable(drawable, ContextCompat.getColor(this, colorResId))
}

fun Context.tintVectorDrawable(@DrawableRes drawableResId: Int, @ColorRes colorResId: Int): Drawable {
    val drawable = VectorDrawableCompat.create(resources, drawableResId, null)
        ?: throw Exception("No drawable found for: $drawableResId")

    return tintDrawable(drawable, ContextCompat.getColor(this, colorResId))
}

/**
 * Tints drawable by specified color and returns it as new drawable.
 *
 * @param drawable Drawable
 * @param colorInt Int
 * @return Drawable
 */
fun Context.tintDrawable(drawable: Drawable, @ColorInt colorInt: Int): Drawable {
    // Wrapping then mutating gives a drawable whose tint does not affect others loaded from the
    // same resource. SRC_IN keeps the source's alpha shape and replaces its color.
    val newDrawable = DrawableCompat.wrap(drawable).mutate()
    DrawableCompat.setTint(newDrawable, colorInt)
    DrawableCompat.setTintMode(newDrawable, PorterDuff.Mode.SRC_IN)
    return newDrawable
}

/**
 * Returns 0 when no drawable has this name.
 */
fun Context.drawableId(name: String) = resources.getIdentifier(name, "drawable", packageName)

fun Context.stringByName(name: String) =
    try {
        resources.getString(resources.getIdentifier(name, "string", packageName))
    } catch (e: Exception) {
        name
    }

/**
 * Replaces a string from strings.xml which contains [PLACEHOLDER] with Spannable args
 * in sequential order. So string should look like: "Hi [PLACEHOLDER] [PLACEHOLDER]!" and this method
 * called like: getStringWithSpannableArgs(R.string.str, spannableOne, spannableTwo)
 *
 * @param id Int The string id
 * @param spannables Array<Spannable> The spannables to replace in the string
 * @return CharSequence
 */
fun Context.getStringWithSpannableArgs(@StringRes id: Int, vararg spannables: Spannable) =
    getString(id, *Array(spannables.size) { PLACEHOLDER }).replacePlaceholderWithSpannables(spannables = *spannables)

/**
 * Replaces a plurals string from strings.xml which contains [PLACEHOLDER] with Spannable args
 * in sequential order. So string should look like: "Hi [PLACEHOLDER] [PLACEHOLDER]!" and this method
 * called like: getQuantityStringWithSpannableArgs(R.plurals.str, quantity, spannableOne, spannableTwo)
 *
 * @param id Int The string id
 * @param spannables Array<Spannable> The spannables to replace in the string
 * @return CharSequence
 */
fun Context.getQuantityStringWithSpannableArgs(@PluralsRes id: Int, quantity: Int, vararg spannables: Spannable) =
    resources.getQuantityString(id, quantity, *Array(spannables.size) { PLACEHOLDER })
        .replacePlaceholderWithSpannables(spannables = *spannables)

/**
 * This must never occur in the resource text itself, or the split would produce extra parts and
 * shift the spannables.
 */
private const val PLACEHOLDER = "#-#-#"

/**
 * Splitting on n placeholders yields n + 1 parts, and the spannables fill the gaps in order. For
 * example, "Hi #-#-# #-#-#!" splits into "Hi ", " " and "!", giving "Hi " + s1 + " " + s2 + "!".
 * The string must hold at least as many placeholders as spannables, or split[index + 1] goes out
 * of range.
 */
private fun String.replacePlaceholderWithSpannables(
    placeholder: String = PLACEHOLDER,
    vararg spannables: Spannable
): CharSequence =
    split(placeholder).let { split ->
        SpannableStringBuilder(split.first()).apply {
            spannables.forEachIndexed { index, spannable ->
                append(spannable)
                append(split[index + 1])
            }
        }
    }

/**
 * Cancelling the previous timer means only the latest call runs. For example, calls at 0 ms and
 * 100 ms with a delay of 300 run once, at 400 ms. Callers must pass the returned timer into the
 * next call.
 */
fun Context.launchIfNotCanceled(previousTimer: Timer, task: () -> Unit, delay: Long): Timer {
    previousTimer.cancel()
    return Timer().apply {
        schedule(object : TimerTask() {
            override fun run() {
                // Timer fires on its own thread, so the task is moved to the UI thread.
                runOnUiThread {
                    task()
                }
            }
        }, delay)
    }
}
