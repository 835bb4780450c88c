/*
 * A linear layout that holds a title, a subtitle and optional left and right checkable indicators;
 * its setters keep the indicators in step with the toggling and checked flags.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.util.CheckableAppCompatImageView
import org.jetbrains.anko._LinearLayout

class ExpandableTitleView(context: Context) : _LinearLayout(context) {

    lateinit var titleView: AppCompatTextView

    lateinit var subTitleView: AppCompatTextView

    var rightIndicator: CheckableAppCompatImageView? = null

    var leftIndicator: CheckableAppCompatImageView? = null

    /**
     * Turning toggling off hides both indicators and removes the ripple foreground. Indicators
     * assigned later are not updated until this flag is set again.
     */
    var togglingIsEnabled = true
        set(value) {
            field = value

            rightIndicator?.visibility = if (value) View.VISIBLE else View.GONE
            leftIndicator?.visibility = if (value) View.VISIBLE else View.GONE

            if (value) rippleForeground()
            else removeForeground()
        }

    var indicatorIsChecked = false
        set(value) {
            field = value
            rightIndicator?.isChecked = value
            leftIndicator?.isChecked = value
        }
}
