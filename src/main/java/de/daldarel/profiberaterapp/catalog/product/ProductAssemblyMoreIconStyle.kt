/*
 * Styles an image view as the more icon of each document row, tinting it white so it stands out on
 * the primary-colored row.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import de.pelnora.common.R

internal object ProductAssemblyMoreIconStyle : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        view.setImageResource(R.drawable.ic_icon_more)
        view.imageTintList = ColorStateList.valueOf(Color.WHITE)
    }
}
