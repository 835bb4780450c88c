/*
 * Provides Android view extensions for one-shot layout and draw callbacks, text binding, color
 * state lists, coordinate conversion, keyboard and animation control, and slider, font and
 * lifecycle helpers. The layout helpers each register a listener that removes itself before
 * running its callback, so the callback runs once. The two bindText overloads share the same
 * pattern: the text watcher is detached while state or data is written into the field and
 * reattached afterwards. This keeps programmatic updates from being reported back as user edits.
 * setTextIfNecessary is the shared step that skips rewriting unchanged text.
 */
package de.pelnora.common.util.extensions

import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import de.pelnora.common.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

import io.apptik.widget.MultiSlider

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.frameLayout

/**
 * Extension function to run once the view layout is ready.
 */
fun View.waitForLayout(f: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before f runs, so f runs only on the first global layout
            // pass after registration.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

/**
 * Extension function to run once the view is ready.
 */
fun View.waitForPreDraw(f: () -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Returning true lets the pending frame draw; the listener is removed first, so f runs
            // for one pre-draw only.
            viewTreeObserver.removeOnPreDrawListener(this)
            f()
            return true
        }
    })
}

/**
 * Extension function to run once on the next layout change.
 */
fun View.onLayoutSizeChanged(f: () -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Runs once, on the first layout-change callback after registration, whatever the old
            // and new bounds are.
            removeOnLayoutChangeListener(this)
            f()
        }
    })
}

/**
 * Recursively sets enabled on every descendant; the receiver group's own enabled state is left
 * unchanged.
 */
fun ViewGroup.setChildrenEnabled(enabled: Boolean) {
    children.forEach {
        it.isEnabled = enabled
        (it as? ViewGroup)?.let { it.setChildrenEnabled(enabled) }
    }
}

/**
 * Walks up the parent chain and returns the nearest ancestor of type T. It returns null when it
 * reaches a parent that is not a View (v becomes null, so the next pass returns).
 */
inline fun <reified T : View> View.findParent(): T? {
    var v: View? = this
    while (true) {
        when {
            v?.parent == null -> return null
            v.parent is T -> return v.parent as T
            v.parent is View -> v = v.parent as View
            else -> v = null
        }
    }
}

/**
 * Extension function which call [onTime] function on specific [delay] of the text in an [EditText]
 * @param onTime Will be called on each timer on text threshold. Having [s] as the current [Editable]
 * @param withFocusOnly Set this true when calling only when selected
 */
fun EditText.timerTask(delay: Long, withFocusOnly: Boolean = false, onTime: (s: Editable?) -> Unit) {

    this.addTextChangedListener(object : TextWatcher {
        // Replaced on each text change, because a cancelled Timer cannot schedule new tasks.
        private var timer = Timer()
        override fun afterTextChanged(s: Editable?) {

            // With withFocusOnly set, changes made while the field lacks focus neither schedule
            // nor cancel a callback.
            if (withFocusOnly && !this@timerTask.hasFocus()) {
                return
            }

            // Debounces: each change cancels the pending callback, so onTime fires once, delay ms
            // after the last change. It runs on the Timer's background thread, not the main
            // thread.
            timer.cancel()
            timer = Timer()
            timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        // s is the live Editable, so its contents are read when the task runs, not
                        // when it was scheduled.
                        onTime(s)
                    }
                },
                delay
            )

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

}

fun EditText.setTextIfNecessary(string: String) {
    // Equal text is left untouched, so neither the cursor nor the text watchers are disturbed.
    if (text.toString() == string) return
    // Clearing and appending edits the existing Editable in place instead of replacing it.
    text.clear()
    text.append(string)
}

/**
 * Two-way binding to a flux render context: user edits go out as actions, and state changes are
 * written back into the field.
 */
fun <S, A, ET : EditText> ET.bindText(
        renderContext: RenderContext<*, S, A>,
        textChangedAction: (String) -> A?,
        valueFromState: (S) -> String,
        stateChanged: ET.(S) -> Unit = {}
) where S : FluxComponent.State, A : FluxComponent.Action {

    val textChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // A null result from textChangedAction means the edit dispatches nothing.
            textChangedAction(s.toString())?.let { renderContext.dispatch(it) }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Do nothing.
        }
    }

    // The watcher is attached only inside this callback, so edits made before the first state
    // change dispatch no action.
    renderContext.onStateChanged(this, { state ->
        removeTextChangedListener(textChangedListener)
        setTextIfNecessary(valueFromState(state))
        stateChanged(state)
        addTextChangedListener(textChangedListener)
    })
}

/**
 * Same binding pattern for a ReusableComponent update context: each update stores the data that
 * later edits are reported with.
 */
fun <D, ET : EditText> ET.bindText(
        renderContext: ReusableComponent.UpdateContext<D>,
        onTextChanged: (D, String?) -> Unit,
        valueFromData: (D) -> String,
        onUpdate: ET.(D) -> Unit = {}
) {

    var currentData: D? = null

    val textChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Data stays null until the first update arrives
            @Suppress("UNCHECKED_CAST")
            onTextChanged(currentData as D, s?.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    with(renderContext) { this@bindText.onUpdate { data ->
        currentData = data
        removeTextChangedListener(textChangedListener)
        setTextIfNecessary(valueFromData(data))
        onUpdate(data)
        addTextChangedListener(textChangedListener)
    } }
}

/**
 * Delegates with every drawable defaulting to null, so callers set only the sides they need.
 */
fun TextView.setCompoundDrawablesWithDefaultIntrinsicBounds(left: Drawable? = null,
                                                             top: Drawable? = null,
                                                             right: Drawable? = null,
                                                             bottom: Drawable? = null) {

    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * Measures the full text as a single unwrapped line with the current paint; empty text gives 0.
 */
fun TextView.textWidthInPixel(): Int {
    val textBound = Rect()
    this.paint.getTextBounds(this.text.toString(), 0, this.text.length, textBound)
    return textBound.width()
}

fun TextView.textHeightInPixel(): Int {
    val textBound = Rect()
    this.paint.getTextBounds(this.text.toString(), 0, this.text.length, textBound)
    return textBound.height()
}

fun AppCompatImageView.setDrawableStateChangedListener(stateChangedListener: StateChangedListener) {
    this.setImageDrawable(stateChangedListener)
}

/**
 * ColorStateList uses the first state set that matches, so the selected entry must come before the
 * empty set. The empty set matches every state and acts as the fallback. A selected view gets
 * colors[0], the resIdSelected color.
 */
fun AppCompatTextView.tintSelectedTextColors(@ColorRes resIdUnselected: Int,
                                             @ColorRes resIdSelected: Int): ColorStateList {

    val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
    )


    val colors = IntArray(2) {
        when (it) {
            0 -> ContextCompat.getColor(context, resIdSelected)
            else -> ContextCompat.getColor(context, resIdUnselected)
        }
    }

    return ColorStateList(states, colors)
}

/**
 * Any state without state_enabled falls through to the empty set, so a disabled view gets the
 * attrDisabled color.
 */
fun AppCompatTextView.enabledColors(@AttrRes attrEnabled: Int,
                                    @AttrRes attrDisabled: Int): ColorStateList {

    val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled), // enabled
            intArrayOf() // disabled
    )

    val colors = IntArray(2) {
        when (it) {
            0 -> context.colorAttr(attrEnabled)
            else -> context.colorAttr(attrDisabled)
        }
    }

    return ColorStateList(states, colors)
}

/**
 * Each pair becomes one single-state entry, in argument order, and the first matching entry wins,
 * so more specific states should be passed first.
 */
fun TextView.colorStateList(vararg stateColor: Pair<Int, Int>): ColorStateList {

    val states = Array(stateColor.size) {
        intArrayOf(stateColor[it].first)
    }

    val colors = IntArray(stateColor.size) {
        stateColor[it].second
    }

    return ColorStateList(states, colors)
}

/**
 * The listener is installed as the background drawable, so it replaces any existing background.
 */
fun ViewGroup.setStateChangedListener(stateChangedListener: StateChangedListener) {
    this.background = stateChangedListener
}

fun MultiSlider.getThumbsSize(): Int {
    // Reads the private mThumbs list by reflection. getDeclaredField does not search superclasses,
    // so the receiver's runtime class must declare that field itself.
    val field = this::class.java.getDeclaredField("mThumbs")
    field.isAccessible = true
    return (field.get(this) as List<MultiSlider.Thumb>).size
}

fun MultiSlider.setIfNecessary(index: Int, string: String) {
    // Indexes beyond the thumb count are ignored.
    if (getThumbsSize() <= index) return
    // An empty string resets the thumb to a bound: index 0 goes to min and any other index to max.
    // For example, index 1 with "" is set to max.
    if (string.isEmpty()) getThumb(index).value = if (index == 0) min else max
    else {
        // Strings that fail isNumeric are ignored, and an unchanged value is not set again.
        if (string.isNumeric && getThumb(index).value != string.toInt())
            getThumb(index).value = string.toInt()
    }
}

/**
 * Adapts the listener interface to two optional lambdas; a null lambda ignores that event.
 */
fun MultiSlider.setOnTrackingChangeListener(
        onStartTracking: ((MultiSlider, MultiSlider.Thumb, Int) -> Unit)? = null,
        onStopTracking: ((MultiSlider, MultiSlider.Thumb, Int) -> Unit)? = null) {
    setOnTrackingChangeListener(object : MultiSlider.OnTrackingChangeListener {
        override fun onStartTrackingTouch(multiSlider: MultiSlider,
                                          thumb: MultiSlider.Thumb, value: Int) {
            onStartTracking?.invoke(multiSlider, thumb, value)
        }

        override fun onStopTrackingTouch(multiSlider: MultiSlider,
                                         thumb: MultiSlider.Thumb, value: Int) {
            onStopTracking?.invoke(multiSlider, thumb, value)
        }
    })
}

fun View.convertPoint(point: Point, toView: View): Point {
    val intArrayPoint = intArrayOf(0, 0)
    this.getLocationOnScreen(intArrayPoint)

    val intArrayView = intArrayOf(0, 0)
    toView.getLocationOnScreen(intArrayView)

    // Shifts the point by the offset between the two views' screen origins. For example, this view
    // at (100,200), toView at (40,50) and point (10,10) give (70,160).
    val dx = point.x + (intArrayPoint[0] - intArrayView[0])
    val dy = point.y + (intArrayPoint[1] - intArrayView[1])
    return Point(dx, dy)
}

fun View.convertRect(rect: Rect, toView: View): Rect {
    val intArrayPoint = intArrayOf(0, 0)
    this.getLocationOnScreen(intArrayPoint)

    val intArrayView = intArrayOf(0, 0)
    toView.getLocationOnScreen(intArrayView)

    val dx = intArrayPoint[0] - intArrayView[0]
    val dy = intArrayPoint[1] - intArrayView[1]
    // All four edges move by the same offset, so the size is kept.
    return Rect(rect.left + dx, rect.top + dy, rect.right + dx, rect.bottom + dy)
}

fun View.hideKeyboard() {
    context.inputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard(toggle: Boolean = true) {
    context.inputMethodManager().run {
        // Asks for an implicit show first, then optionally forces the keyboard with a toggle, and
        // finally moves focus to this view.
        showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
        if (toggle) toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
    requestFocus()
}

/**
 * Cancels, detaches and rewinds the current animation, in that order.
 */
fun View.resetAnimation() {
    animation?.cancel()
    clearAnimation()
    animation?.reset()
}

fun View.animate(anim: Int, finished: () -> Unit) {
    // The old animation's listener is detached before the reset, so it cannot react to that
    // animation being cancelled.
    animation?.setAnimationListener(null)
    resetAnimation()
    val loadedAnimation = AnimationUtils.loadAnimation(context, anim)
    loadedAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // Clearing the listener ensures finished runs once for this animation.
            loadedAnimation.setAnimationListener(null)
            finished()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    })
    startAnimation(loadedAnimation)
}

fun View.rippleForeground(showRipple: Boolean = true) {
    // View.foreground exists only from API 23, so on older devices this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = if (showRipple) context.getSelectableItemBackground() else null
    }
}

fun View.removeForeground() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = null
    }
}

/**
 * Applies the ripple foreground and sets clickability; on devices below API 23 only clickability
 * changes.
 */
fun View.toSelectableItem(showRipple: Boolean = true, isClickable: Boolean = true) {
    this.rippleForeground(showRipple)
    this.isClickable = isClickable
}

fun View.removeSelectable() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = null
    }
    // Clickability is cleared on every API level, while the foreground is cleared only on API 23
    // and above.
    isClickable = false
}

fun View.toSelectableBorderlessItem() {
    // Unlike toSelectableItem, this replaces the background rather than the foreground.
    this.background = context.getSelectableBorderlessBackground()
}

fun View.colorStateListByResourceColor(color: Int): ColorStateList {
    val resolvedColor = ContextCompat.getColor(context, color)
    return ColorStateList.valueOf(resolvedColor)
}

fun TextView.toRegular() {
    // Applies the font resource resolved from the theme attribute themedFontLight.
    typeface = ResourcesCompat.getFont(context, context.resourceIdAttribute(R.attr.themedFontLight))
}

fun TextView.toMedium() {
    // Applies the font resource resolved from the theme attribute themedFontRegular.
    typeface = ResourcesCompat.getFont(context, context.resourceIdAttribute(R.attr.themedFontRegular))
}

fun TextView.toBlack() {
    typeface = ResourcesCompat.getFont(context, context.resourceIdAttribute(R.attr.themedFontBlack))
}

/**
 * A null highLightText leaves the text unchanged. If the highlight is not found, the plain text is
 * still set. Only the first occurrence is bolded: "Hello World" with "World" bolds positions 6 to
 * 11.
 */
fun TextView.boldSpan(textWithHighLightText: String, highLightText: String?) {
    highLightText?.let {
        val start = textWithHighLightText.indexOf(highLightText)
        val spannableString = SpannableStringBuilder(textWithHighLightText)
        if (start >= 0) spannableString.setSpan(StyleSpan(Typeface.BOLD), start, start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannableString
    }
}

/**
 * These mirror Layout's values so callers can pass them without referencing Layout directly.
 */
const val HYPHENATION_FREQUENCY_NONE = Layout.HYPHENATION_FREQUENCY_NONE
const val HYPHENATION_FREQUENCY_NORMAL = Layout.HYPHENATION_FREQUENCY_NORMAL
const val HYPHENATION_FREQUENCY_FULL = Layout.HYPHENATION_FREQUENCY_FULL

fun AppCompatTextView.applyHyphenation(hyphenationFrequency: Int = HYPHENATION_FREQUENCY_NORMAL) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Unrecognised values fall back to normal frequency, so passing 5 gives
        // HYPHENATION_FREQUENCY_NORMAL.
        val strategy = when (hyphenationFrequency) {
            HYPHENATION_FREQUENCY_NONE -> Layout.HYPHENATION_FREQUENCY_NONE
            HYPHENATION_FREQUENCY_FULL -> Layout.HYPHENATION_FREQUENCY_FULL
            else -> Layout.HYPHENATION_FREQUENCY_NORMAL
        }
        this.hyphenationFrequency = strategy
    }
}


var ImageView.imageTintListColorResource: Int
    get() = TODO()
    set(value) {
        // Resolves the color resource and applies it as a single-color tint for every state.
        this.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, value))
    }

/**
 * Offers a plain setter under a separate JVM name; it goes through the property setter above.
 */
@JvmName("imageTintListColorResourceOf")
fun ImageView.setImageTintListColorResource(value: Int) {
    imageTintListColorResource = value
}

fun ViewManager.focusCatcher() {
    // Adds a zero-size, focusable frame to the enclosing view manager, so it can take focus
    // without being visible.
    frameLayout {
        layoutParams = FrameLayout.LayoutParams(0, 0)
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        isFocusable = true
        isFocusableInTouchMode = true
    }
}

fun WebView.destroyOnStop(lifecycle: Lifecycle) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        // Destroys the WebView at the first onStop and then unregisters, so this happens once per
        // call.
        override fun onStop(owner: LifecycleOwner) {
            this@destroyOnStop.destroy()
            lifecycle.removeObserver(this)
        }
    })
}
