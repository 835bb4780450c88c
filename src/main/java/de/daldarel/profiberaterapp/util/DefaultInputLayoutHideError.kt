/*
 * Hides an error text by setting it to GONE, and the linked error line as well when one is set.
 */
package de.daldarel.profiberaterapp.util

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.internal.Ref

private class DefaultInputLayoutHideError(
		private val textView: AppCompatTextView,
		private val errorLine: Ref.ObjectRef<View>
) : () -> Unit {
	override fun invoke() {
		textView.visibility = View.GONE
		// The ref is read at call time, so a line set later is hidden too; null is skipped.
		errorLine.element?.visibility = View.GONE
	}
}
