/*
 * Gives a button a 1dp outline that depends on its enabled state: the primary colour when enabled
 * and colorTransparentSoft when disabled. The button is used only for its context.
 */
package de.daldarel.profiberaterapp.util

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.dip

class DefaultButtonStateDrawable internal constructor(button: AppCompatButton): StateListDrawable() {
	init {
		with(GradientDrawable()) {
			setStroke(button.context.dip(1), ContextCompat.getColor(button.context, R.color.colorPrimary))
			// Each block creates its own GradientDrawable, so the two states never share a stroke.
			addState(intArrayOf(android.R.attr.state_enabled), this)
		}
		with(GradientDrawable()) {
			setStroke(button.context.dip(1), ContextCompat.getColor(button.context, R.color.colorTransparentSoft))
			// The negated attribute matches the state where state_enabled is false, which is the
			// disabled button.
			addState(intArrayOf(-android.R.attr.state_enabled), this)
		}
	}
}
