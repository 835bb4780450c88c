/*
 * Styles an image view by setting the ic_attention vector drawable, tinted with colorPrimary
 * through the tintVectorDrawable extension.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatImageView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintVectorDrawable

object NoResultsIconStyler : (AppCompatImageView) -> Unit {

    override fun invoke(textView: AppCompatImageView) {
        textView.setImageDrawable(textView.context.tintVectorDrawable(R.drawable.ic_attention, R.color.colorPrimary))
    }
}
