/*
 * Extension functions that give Material text fields a shared look. Each layout style first
 * applies the default colors and then adds its own end icon and focus setting. The input styles
 * work the same way on the edit text: they set size, hint, cursor, padding and input type, and the
 * date and number variants switch focus off or on.
 */
package de.daldarel.profiberaterapp.util

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.InputType
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.colorStateList
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding

fun TextInputLayout.defaultLayoutStyle() {
    val context = this.context
    this.setDefaultHintTextColor(context.colorStateList(R.color.greyDarkness))
    this.boxStrokeColor = ContextCompat.getColor(context, R.color.colorTextNormal)
    this.backgroundColorResource = R.color.colorAssemblyEditTextBackground
}

/**
 * Calls the default style first, then turns focus off and adds a grey calendar end icon; the
 * custom end-icon mode is set last so that the layout shows the drawable set just above.
 */
fun TextInputLayout.dateLayoutStyle() {
    defaultLayoutStyle()
    this.isFocusable = false
    this.setEndIconDrawable(R.drawable.ic_calendar)
    this.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorLighterGray)))
    this.endIconMode = TextInputLayout.END_ICON_CUSTOM
}

/**
 * Same order as the date style, but the layout stays focusable and shows a delete icon using the
 * DST_IN tint mode.
 */
fun TextInputLayout.numberLayoutStyle() {
    defaultLayoutStyle()
    this.isFocusable = true
    this.setEndIconDrawable(R.drawable.ic_delete_inverted)
    this.setEndIconTintMode(PorterDuff.Mode.DST_IN)
    this.endIconMode = TextInputLayout.END_ICON_CUSTOM
}

/**
 * The defaults give an empty hint and plain text input. The float text size is read as sp by
 * TextView, and the 8 dp padding is converted to pixels for the left and right sides.
 */
fun TextInputEditText.defaultInputStyle(hintText: String = "", enterType: Int = InputType.TYPE_CLASS_TEXT) {
    this.textSize = 15.toFloat()
    this.setHint(hintText)
    this.isClickable = true
    this.isFocusableInTouchMode = true
    this.isCursorVisible = true
    this.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorLightGray))
    this.background = null
    this.horizontalPadding = context.dip(8)
    this.inputType = enterType
}

/**
 * Asks for the number input type, then turns focus off again even though the default style enabled
 * focus in touch mode.
 */
fun TextInputEditText.dateInputStyle(hintText: String = "") {
    this.defaultInputStyle(hintText, InputType.TYPE_CLASS_NUMBER)
    this.isFocusable = false
}

/**
 * Unlike the date style, the hint must be passed, and the field stays focusable.
 */
fun TextInputEditText.numberInputStyle(hintText: String) {
    this.defaultInputStyle(hintText, InputType.TYPE_CLASS_NUMBER)
    this.isFocusable = true
}
