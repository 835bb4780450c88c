/*
 * Holds an exception as an AppCompatTextView initializer; invoke leaves the view unchanged.
 */
package de.pelnora.common.util.flux

import androidx.appcompat.widget.AppCompatTextView

class ErrorTextInit(private val e: Exception) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
    }
}
