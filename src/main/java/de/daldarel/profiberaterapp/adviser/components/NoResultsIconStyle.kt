package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatImageView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintVectorDrawable

import kotlin.Unit

/**
 * Styles the no results icon of the no results view.
 */
private object NoResultsIconStyle : (AppCompatImageView) -> Unit {
  override fun invoke(imageView: AppCompatImageView) {
    imageView.run {
      // Uses the attention icon tinted with the primary colour, resolved through this view's
      // context.
      setImageDrawable(context.tintVectorDrawable(R.drawable.ic_attention, R.color.colorPrimary))
    }
  }
}
