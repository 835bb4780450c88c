/*
 * An image view that keeps a checked flag and exposes it as the checked drawable state, so
 * state-list drawables can react. It toggles the flag on each click before the caller's listener
 * runs.
 */
package de.pelnora.common.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableAppCompatImageView : AppCompatImageView, Checkable {
    private var checked: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot so the checked state fits when merged into the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            // Redraws the drawable state only on a real change.
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // A null listener clears click handling, so the view then no longer toggles when tapped.
        val wrappedListener = listener?.let { listener ->
            View.OnClickListener { view ->
                toggle()
                listener.onClick(view)
            }
        }
        super.setOnClickListener(wrappedListener)
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
