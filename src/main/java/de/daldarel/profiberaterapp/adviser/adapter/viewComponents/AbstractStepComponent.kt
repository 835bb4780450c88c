/*
 * Base for the adviser step components, holding the title, description-and-hint and hint-button
 * text views that subclasses assign while rendering; the fields are lateinit, so reading them
 * before rendering throws.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import de.pelnora.common.util.ReusableComponent

abstract class AbstractStepComponent<T: Any>: ReusableComponent<ViewGroup, T>() {
    lateinit var title: AppCompatTextView
    lateinit var descriptionAndHint: AppCompatTextView
    lateinit var hintButton: AppCompatTextView
}
