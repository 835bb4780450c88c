/*
 * Kotlin extension functions that add the app's own and AppCompat/Material views to Anko layout
 * DSL trees, plus helpers that resolve theme attributes into fonts, drawables and colors. Each
 * builder passes a factory to ankoView, which creates the view from the parent's context, adds it
 * to the ViewManager and then runs the caller's block on it. Some builders apply a typeface,
 * background or theme wrapper inside the factory, so those values exist before the caller's block
 * runs and can still be overridden there. expandableTitleView combines these builders into a
 * composite row whose child views are assigned to fields of ExpandableTitleView.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import arrow.core.constant

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

import de.pelnora.common.R
import de.pelnora.common.navigation.NavigationItemCoordinatorLayout
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.CheckableAppCompatImageView
import de.pelnora.common.util.views.DelayAutoCompleteTextView
import de.pelnora.common.util.views.DotPageIndicator
import de.pelnora.common.util.views.DragFrameLayout
import de.pelnora.common.util.views.DraggableLayout
import de.pelnora.common.util.views.PageIndicator
import de.pelnora.common.util.views.ProportionalAppCompatImageView

import io.apptik.widget.MultiSlider

import kotlin.ReplaceWith

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip
import org.jetbrains.anko.dimenAttr
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.support.v4._NestedScrollView

inline fun ViewManager.navigationItemFrameLayout(func: (NavigationItemFrameLayout).() -> Unit): NavigationItemFrameLayout{
    return ankoView({ NavigationItemFrameLayout(it) }, theme = 0) {
        func()
    }

}

inline fun ViewManager.navigationItemCoordinatorLayout(func: (NavigationItemCoordinatorLayout).() -> Unit): NavigationItemCoordinatorLayout{
    return ankoView({ NavigationItemCoordinatorLayout(it) }, theme = 0) {
        func()
    }
}

inline fun ViewManager.dragFrameLayout(func: (DragFrameLayout).() -> Unit = {}): DragFrameLayout {
    return ankoView({ DragFrameLayout(it) }, theme = 0) {
        func()
    }
}

inline fun ViewManager.crashWorkaroundViewPager(func: (_CrashWorkaroundViewPager).() -> Unit = {}) : _CrashWorkaroundViewPager {
    return ankoView({ _CrashWorkaroundViewPager(it) }, theme = 0) {
        func()
    }
}

inline fun ViewManager.pageIndicator(func: (PageIndicator).() -> Unit = {}): PageIndicator{
    return ankoView({ PageIndicator(it) }, theme = 0) {
        func()
    }
}

inline fun ViewManager.dotPageIndicator(func: (DotPageIndicator).() -> Unit = {}): DotPageIndicator{
    return ankoView({ DotPageIndicator(it) }, theme = 0) {
        func()
    }
}

/**
 * The style id goes in as the third constructor argument with a null attribute set, so it is
 * applied while the bar is constructed, not afterwards.
 */
inline fun ViewManager.styledProgressBar(defStyleRes: Int, func: ProgressBar.() -> Unit) = ankoView({ ProgressBar(it, null, defStyleRes) }, theme = 0) {
    func()
}

inline fun ViewManager.appCompatTextView(theme: Int = 0, init: AppCompatTextView.() -> Unit = {}) = ankoView({ AppCompatTextView(it) }, theme) {
    init()
}

inline fun ViewManager.appCompatImageView(theme: Int = 0, init: AppCompatImageView.() -> Unit = {}) = ankoView({ AppCompatImageView(it) }, theme) {
    init()
}

/**
 * Unlike the other builders, the block gets the view as a parameter rather than as its receiver.
 */
inline fun ViewManager.proportionalAppCompatImageView(theme: Int = 0, func:(ProportionalAppCompatImageView) -> Unit) = ankoView({ ProportionalAppCompatImageView(it) }, theme) {
    func(this)
}

inline fun ViewManager.appCompatImageButton(func: AppCompatImageButton.() -> Unit = {}) = ankoView({ AppCompatImageButton(it) }, theme = 0) {
    func()
}

inline fun ViewManager.appCompatButton(func:AppCompatButton.() -> Unit = {}) = ankoView({ AppCompatButton(it) }, theme = 0) {
    func()
}

inline fun ViewManager.appCompatEditText(theme: Int = 0, init: AppCompatEditText.() -> Unit = {}) = ankoView({
    // The light font is set in the factory, before init runs, so init can still replace it.
    AppCompatEditText(it).apply { typeface = it.fontLight }
}, theme) {
    init()
}

/**
 * The typeface is set in the factory, as in appCompatEditText, so func can still override it.
 */
inline fun ViewManager.appCompatCheckBox(theme: Int = 0, func: AppCompatCheckBox.() -> Unit = {}) = ankoView({
    AppCompatCheckBox(it).apply { typeface = it.fontLight }
}, theme) {
    func()
}

inline fun ViewManager.multiSlider(theme: Int = 0, func: MultiSlider.() -> Unit = {}) = ankoView({
    MultiSlider(it)
}, theme) {
    func()
}

inline fun ViewManager.separatorView(theme: Int = 0, func:View.() -> Unit = {}): View {
    return ankoView({
        View(it).apply {
            // The border color is looked up from the themed attribute each time a separator is
            // created, using the view's own context, so a theme wrapper passed in as theme affects
            // the result.
            backgroundColor = ContextCompat.getColor(context, context.resourceIdAttribute(R.attr.themedBorderColor))
        }
    }, theme) {
        func()
    }
}

inline fun ViewManager.themedDelayAutoCompleteTextView(theme: Int = 0, func:DelayAutoCompleteTextView.() -> Unit = {})= ankoView({ DelayAutoCompleteTextView(it) }, theme) {
    func()
}

inline fun ViewManager.draggableLayout(func: DraggableLayout.() -> Unit=  {}) = ankoView({ DraggableLayout(it) }, theme = 0) {
    func()
}

inline fun ViewManager.appCompatAutoCompleteTextView(theme: Int = 0, init: AppCompatAutoCompleteTextView.() -> Unit = {}) = ankoView({ AppCompatAutoCompleteTextView(it) }, theme = theme) {
    init()
}

/**
 * The factory wraps the context in the style itself and passes theme 0 to ankoView, so the
 * scrollbar style is in place during construction and the context is not wrapped a second time.
 */
inline fun ViewManager.styledRecyclerView(theme: Int = R.style.ScrollbarRecyclerView, func:_RecyclerView.() -> Unit) = ankoView({
    _RecyclerView(ContextThemeWrapper(it, theme))
}, theme = 0) {
    func()
}

inline fun ViewManager.styledNestedScrollView(theme: Int = R.style.ScrollbarRecyclerView, func:_NestedScrollView.() -> Unit) = ankoView({
    _NestedScrollView(ContextThemeWrapper(it, theme))
}, theme = 0) {
    func()
}

inline fun ViewManager.materialTextInputLayout(theme: Int = 0, init: TextInputLayout.() -> Unit = {}) = ankoView({
    // A theme of 0 means no wrapper; any other value is applied to this view's context only, and
    // ankoView gets 0 so the context is not wrapped twice.
    TextInputLayout(if (theme == 0) it else ContextThemeWrapper(it, theme))
}, theme = 0) {
    init()
}

inline fun ViewManager.materialAutoCompleteTextView(theme: Int = 0, init: MaterialAutoCompleteTextView.() -> Unit = {}) = ankoView({
    com.google.android.material.textfield.MaterialAutoCompleteTextView(if (theme == 0) it else ContextThemeWrapper(it, theme))
}, theme = 0) {
    init()
}

/**
 * The font is resolved again on every read: the theme attribute gives a font resource id, which
 * ResourcesCompat then loads.
 */
val Context.fontBold get() = ResourcesCompat.getFont(this, resourceIdAttribute(R.attr.themedFontBold))

/**
 * The extension property already compiles to a JVM method named getFontBold, so this function
 * needs a different JVM name to avoid a signature clash.
 */
@JvmName("fontBoldOf")
fun Context.getFontBold() = fontBold

val Context.fontBlack get() = ResourcesCompat.getFont(this, resourceIdAttribute(R.attr.themedFontBlack))

val Context.fontRegular get() = ResourcesCompat.getFont(this, resourceIdAttribute(R.attr.themedFontRegular))

/**
 * Renamed on the JVM for the same clash as fontBoldOf.
 */
@JvmName("fontRegularOf")
fun Context.getFontRegular() = fontRegular

val Context.fontLight get() = ResourcesCompat.getFont(this, resourceIdAttribute(R.attr.themedFontLight))


fun Context.getDrawableCompat(id: Int) = ContextCompat.getDrawable(this, id)

/**
 * attrRes is a theme attribute, not a drawable id; it is first resolved to a resource id and then
 * loaded.
 */
fun Context.getAttrDrawable(attrRes: Int) = getDrawableCompat(resourceIdAttribute(attrRes))

fun Context.getColorCompat(id: Int) = ContextCompat.getColor(this, id)

fun Context.getColorStateListCompat(id: Int) = ContextCompat.getColorStateList(this, id)

@Deprecated("Use Context.colorAttr() instead", ReplaceWith("Context.colorAttr()", "org.jetbrains.anko.colorAttr"))
fun Context.getAttrColor(attrRes: Int) = getColorCompat(resourceIdAttribute(attrRes))

/**
 * Reads one attribute from the current theme; index 0 matches the single entry in the array. The
 * TypedArray is recycled only after the drawable is read. The result is null if the theme gives no
 * drawable for the attribute.
 */
private fun Context.getSelectableItemBackground(id: Int = androidx.appcompat.R.attr.selectableItemBackground): Drawable?
{
    val typedArray = this.obtainStyledAttributes(intArrayOf(id))
    val value = typedArray.getDrawable(0)
    typedArray.recycle()
    return value
}

/**
 * The id is passed explicitly, so this call goes to the private overload and not back to this
 * function.
 */
fun Context.getSelectableItemBackground(): Drawable?
{ return this.getSelectableItemBackground(androidx.appcompat.R.attr.selectableItemBackground)}

fun Context.getSelectableBorderlessBackground(): Drawable?
{ return this.getSelectableItemBackground(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)}

fun Context.selectableItemBackgroundResource(): Int = resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)

fun Context.selectableItemBackgroundBorderlessResource(): Int = resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)

/**
 * The receiver is a drawable resource id.
 */
fun Int.asDrawableCompat(context: Context) = context.getDrawableCompat(this)

fun Context.colorStateList(checkedColor: Int, defaultColor: Int): ColorStateList {
    // Define the checked state set:
    val state_checked = constant<Int, Int>(android.R.attr.state_checked)(0)
    // ColorStateList uses the first state set that matches, and the empty set matches everything,
    // so it must come last. If the order were swapped, checked views would also get the default
    // color.
    val states = arrayOf(intArrayOf(state_checked), intArrayOf())

    // Index 0 goes with the checked state set and index 1 with the fallback. A checked view gets
    // checkedColor; every other view gets defaultColor.
    val colors = IntArray(2) {
        if (it == 0) getColorCompat(checkedColor)
        else getColorCompat(defaultColor)
    }
    return ColorStateList(states, colors)
}

/**
 * Both arguments are resource ids resolved from theme attributes, not color values. colorStateList
 * then turns them into colors: the primary color when checked, the border color otherwise.
 */
fun AnkoContext<*>.iconTintColors(): ColorStateList {
    return ctx.colorStateList(
        ctx.resourceIdAttribute(android.R.attr.colorPrimary),
        ctx.resourceIdAttribute(R.attr.themedBorderColor)
    )
}

inline fun ViewManager.checkableAppCompatImageView(theme: Int = 0, func: CheckableAppCompatImageView.() -> Unit) = ankoView({
    CheckableAppCompatImageView(it)
}, theme) {
    func()
}

/**
 * clickListener is noinline because it is captured in the stored click listener, which an inlined
 * lambda parameter cannot be.
 */
inline fun ViewManager.expandableTitleView(leftIndicatorDrawable: Drawable? = null,
                                           rightIndicatorDrawable: Drawable? = null,
                                           noinline clickListener: () -> Unit,
                                           init: ExpandableTitleView.() -> Unit) = ankoView({ ExpandableTitleView(it) }, theme = 0) {
    orientation = LinearLayout.VERTICAL
    toSelectableItem()
    // Clicks on the whole view are dropped while togglingIsEnabled is false, so clickListener only
    // runs while toggling is allowed.
    setOnClickListener {
        if (togglingIsEnabled) {
            clickListener()
        }
    }
    linearLayout {
        orientation = LinearLayout.HORIZONTAL
        // The row height comes from the theme's small list item height, so the row never gets
        // shorter than a small list item even when its texts are empty.
        minimumHeight = dimenAttr(androidx.appcompat.R.attr.listPreferredItemHeightSmall)
        // An indicator view is created only when its drawable is given. If it is not,
        // leftIndicator or rightIndicator is not assigned here.
        if(leftIndicatorDrawable != null) {
            leftIndicator = checkableAppCompatImageView {
                background = leftIndicatorDrawable
            }.lparams(wrapContent, wrapContent) {
                leftMargin = dip(4)
                gravity = Gravity.START or Gravity.CENTER
            }
        }

        titleView = appCompatTextView {
            gravity = Gravity.START or Gravity.CENTER
        }.lparams(wrapContent, wrapContent) {
            weight = 1f
            gravity = Gravity.CENTER_VERTICAL
        }

        // The title and subtitle both have weight 1, so the leftover width is shared between them.
        // The title keeps its wrapped width plus its share, while the subtitle's zero base width
        // means all its width comes from that share.
        subTitleView = appCompatTextView {
            gravity = Gravity.START or Gravity.CENTER
            textSize = 12f
        }.lparams(0, wrapContent) {
            weight = 1f
            gravity = Gravity.CENTER_VERTICAL
        }

        if(rightIndicatorDrawable != null) {
            rightIndicator = checkableAppCompatImageView {
                background = rightIndicatorDrawable
            }.lparams(wrapContent, wrapContent) {
                rightMargin = dip(8)
                gravity = Gravity.END or Gravity.CENTER
            }
        }

    }.lparams(matchParent, wrapContent) {
        gravity = Gravity.CENTER_VERTICAL
    }
    // init runs only after the row is built, so it can use titleView, subTitleView and any
    // indicators that were assigned above.
    init()
}
