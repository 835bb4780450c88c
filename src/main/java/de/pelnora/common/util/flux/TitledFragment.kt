/*
 * A fragment that exposes a settable title and notifies its listener when the title changes.
 */
package de.pelnora.common.util.flux

import android.content.Context
import androidx.fragment.app.Fragment
import de.pelnora.common.navigation.Titled

open class TitledFragment : Fragment(), Titled {
    override var titleChangedListener: Titled.TitleChangedListener? = null
    protected var title: String? = null
        set(value) {
            // Equal values return early, so the listener fires only on a real change, including to
            // or from null.
            if (field == value) return
            field = value
            titleChangedListener?.onTitleChanged(this)
        }

    override fun title(context: Context): String? {
        return title
    }
}
