/*
 * Shows an error text by setting it to VISIBLE, and the linked error line as well, if one is
 * present.
 */
package de.daldarel.profiberaterapp.util

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.internal.Ref

private class DefaultInputLayoutShowError(
		private val textView: AppCompatTextView,
		private val errorLine: Ref.ObjectRef<View>
) : () -> Unit {
	override fun invoke() {
		textView.visibility = View.VISIBLE
		// The line is read from the shared ref when invoked; a null element is skipped.
		errorLine.element?.visibility = View.VISIBLE
	}
}
