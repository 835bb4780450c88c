/*
 * Builds one horizontal row: a label in white text that takes all spare width, then a small close
 * icon tinted white at its end, on a soft transparent background with 4 dp padding. The two
 * lateinit fields are assigned only while createView runs. A caller must build the view before it
 * reads textView or removeParameter to set text or attach a click handler.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.tintVectorDrawable

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

class AdapterViewComponent(val context: Context) : AnkoComponent<ViewGroup> {
    lateinit var textView: AppCompatTextView
    lateinit var removeParameter: View

    override fun createView(ui: AnkoContext<ViewGroup>): View =
        with(ui) {
            linearLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                backgroundColorResource = R.color.colorTransparentSoft
                padding = dip(4)
                textView = appCompatTextView {
                    textColorResource = R.color.colorTextWhite
                }.lparams{ weight = 1f }
                removeParameter = appCompatImageView {
                    setImageDrawable(
                        ui.ctx.tintVectorDrawable(
                            de.pelnora.common.R.drawable.ic_close_x_small,
                            R.color.white
                        )
                    )
                }
            }

        }

}
