/*
 * Adapts a list of string pairs to a spinner, showing only each pair's second value. getView draws
 * the closed spinner. Its text color follows the authorization state from the render context, it
 * gets a tinted down-arrow on the end side, a small top padding and left, vertically centered
 * text. getDropDownView draws the open list rows with a fixed normal-color style and no arrow.
 */
package de.daldarel.profiberaterapp.more

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.Action
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.RenderArgs
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.util.extensions.tintedVectorDrawableWithColorRes
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

/**
 * Spinner Adapter for Pairs
 * Just shows the second value as text
 */
class PairSpinnerAdapter internal constructor(
        list: List<Pair<String, String>>,
        private val renderContext: RenderContext<RenderArgs, State, Action>,
        context: Context,
        resource: Int
) : ArrayAdapter<Pair<String, String>>(context, resource, list) {

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
    ): View {
        // The cast requires the resource passed to the constructor to inflate a TextView.
        // Otherwise it throws ClassCastException.
        val view: TextView = super.getView(position, convertView, parent) as TextView

        // Ties this view's style to State::isAuthorized. An authorized user gets fischer_grey_7,
        // and anyone else gets the normal text color.
        renderContext.onStateValueChanged(view, State::isAuthorized) { authorized ->
            setStyle(FischerTextStyle
                    .SubTitle1()
                    .copy(color = if (authorized) R.color.fischer_grey_7 else R.color.colorTextNormal))
        }

        // The relative variant puts the arrow at the end edge. That is the right side in
        // left-to-right layouts.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                /*left*/null,
                /*top*/null,
                /*right*/view.tintedVectorDrawableWithColorRes(
                de.pelnora.common.R.drawable.ic_arrow_down,
                R.color.colorTextNormal),
                /*bottom*/null
        )
        view.topPadding = view.dip(3)
        view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

        // Replaces the Pair's toString text that the base adapter set. For example, ("de",
        // "Deutschland") shows "Deutschland" instead of "(de, Deutschland)".
        view.text = getItem(position)?.second
        return view
    }

    override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
    ): View {
        val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
        // Drop-down rows always use colorTextNormal, whatever the authorization state.
        view.setStyle(FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal))
        view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        view.text = getItem(position)?.second
        return view

    }

}
