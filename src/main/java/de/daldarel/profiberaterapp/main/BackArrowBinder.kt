/*
 * Sets up the trailing arrow of a drawer row: the common back arrow tinted to the normal text
 * color and turned around. SettingsVisibility then shows it only on the settings row whenever the
 * cell is updated.
 */
package de.daldarel.profiberaterapp.main

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.tintVectorDrawable

internal class BackArrowBinder(
    private val cell: ReusableComponent.ComponentContext<Context, ListItem>
) : (AppCompatImageView) -> Unit {

    override fun invoke(imageView: AppCompatImageView){
        imageView.id = R.id.image

        imageView.setImageDrawable(imageView.context.tintVectorDrawable(
            de.pelnora.common.R.drawable.ic_arrow_back,
            R.color.colorTextNormal
        ))
        // A half turn makes the back arrow point the opposite way.
        imageView.rotation = 180f
        with(cell) { imageView.onUpdate(SettingsVisibility) }
    }

}
