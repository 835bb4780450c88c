// Stand-in for Anko (org.jetbrains.anko), written from this project's callers: sizes, padding/margin and resource properties, small helpers.
@file:Suppress("NOTHING_TO_INLINE")

package org.jetbrains.anko

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

// dp to pixels by the display density, e.g. dip(8) is 16 at density 2.
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
inline fun View.dip(value: Int): Int = context.dip(value)
inline fun View.dip(value: Float): Int = context.dip(value)
inline fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)
inline fun AnkoContext<*>.dip(value: Float): Int = ctx.dip(value)

private fun Context.resolveAttr(attr: Int): TypedValue {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) {
        throw IllegalArgumentException("Failed to resolve attribute: $attr")
    }
    return value
}

/** The colour a theme attribute stands for, whether given inline or as a colour resource. */
fun Context.colorAttr(attr: Int): Int {
    val value = resolveAttr(attr)
    return if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) value.data
    else getColor(value.resourceId)
}
inline fun View.colorAttr(attr: Int): Int = context.colorAttr(attr)
inline fun AnkoContext<*>.colorAttr(attr: Int): Int = ctx.colorAttr(attr)

/** The pixel size of a dimension theme attribute. */
fun Context.dimenAttr(attr: Int): Int =
    TypedValue.complexToDimensionPixelSize(resolveAttr(attr).data, resources.displayMetrics)
inline fun View.dimenAttr(attr: Int): Int = context.dimenAttr(attr)
inline fun AnkoContext<*>.dimenAttr(attr: Int): Int = ctx.dimenAttr(attr)

/** The same colour with its alpha channel replaced. */
fun Int.withAlpha(alpha: Int): Int = (this and 0x00FFFFFF) or (alpha shl 24)

var View.padding: Int
    get() = AnkoInternals.noGetter()
    set(v) = setPadding(v, v, v, v)

var View.verticalPadding: Int
    get() = AnkoInternals.noGetter()
    set(v) = setPadding(paddingLeft, v, paddingRight, v)

var View.horizontalPadding: Int
    get() = AnkoInternals.noGetter()
    set(v) = setPadding(v, paddingTop, v, paddingBottom)

@JvmName("setHorizontalPaddingOf")
fun View.setHorizontalPadding(value: Int) {
    horizontalPadding = value
}

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = AnkoInternals.noGetter()
    set(v) = setMargins(v, v, v, v)

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = AnkoInternals.noGetter()
    set(v) {
        topMargin = v
        bottomMargin = v
    }

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = AnkoInternals.noGetter()
    set(v) {
        leftMargin = v
        rightMargin = v
    }

@JvmName("setHorizontalMarginOf")
fun ViewGroup.MarginLayoutParams.setHorizontalMargin(value: Int) {
    horizontalMargin = value
}

var View.backgroundColor: Int
    get() = AnkoInternals.noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    get() = AnkoInternals.noGetter()
    set(colorId) = setBackgroundColor(context.getColor(colorId))

@JvmName("setBackgroundColorResourceOf")
fun View.setBackgroundColorResource(colorId: Int) {
    backgroundColorResource = colorId
}

var View.backgroundResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setBackgroundResource(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) {
        background = v
    }

/**
 * This stub lets textColor be read, giving currentTextColor, where Anko's property has no getter
 * and reading it fails.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = AnkoInternals.noGetter()
    set(colorId) = setTextColor(context.getColor(colorId))

@JvmName("setTextColorResourceOf")
fun TextView.setTextColorResource(colorId: Int) {
    textColorResource = colorId
}

var TextView.textResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setText(v)

@JvmName("setTextResourceOf")
fun TextView.setTextResource(textId: Int) {
    textResource = textId
}

var TextView.hintResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setHint(v)

var TextView.linkTextColor: Int
    get() = AnkoInternals.noGetter()
    set(v) = setLinkTextColor(v)

var TextView.lines: Int
    get() = AnkoInternals.noGetter()
    set(v) = setLines(v)

var TextView.singleLine: Boolean
    get() = AnkoInternals.noGetter()
    set(v) = setSingleLine(v)

/** Text size from a dimension resource, in pixels. */
var TextView.textSizeDimen: Int
    get() = AnkoInternals.noGetter()
    set(v) = setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(v))

var ImageView.imageResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setImageResource(v)

// ImageView's own setImageResource is what a call reaches; this one stands for the name.
@JvmName("setImageResourceOf")
fun ImageView.setImageResource(imageId: Int) {
    imageResource = imageId
}

var ImageView.imageDrawable: Drawable?
    get() = drawable
    set(v) = setImageDrawable(v)

var ImageView.imageBitmap: Bitmap?
    get() = AnkoInternals.noGetter()
    set(v) = setImageBitmap(v)

/** The view with this id; throws if there is none or it has another type. */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

val Context.bluetoothManager: BluetoothManager
    get() = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

/** Runs [f] now when on the main thread, else posts it to the main thread. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
