/*
 * Builds the content of a map marker's info window as an Anko vertical layout: the marker's title
 * in black above its snippet. With a null marker, both text views stay empty.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Context
import android.widget.LinearLayout
import com.google.android.gms.maps.model.Marker
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class InfoWindowComponent(private val marker: Marker?) : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>): LinearLayout {
        return ui.verticalLayout {
            // Fills the parent's width and wraps its height.
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            appCompatTextView {
                marker?.let { text = it.title }
                setTextColorResource(android.R.color.black)
            }
            appCompatTextView {
                marker?.let { text = it.snippet }
            }
        }
    }
}
