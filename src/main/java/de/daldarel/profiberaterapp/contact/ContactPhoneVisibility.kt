/*
 * Shows or hides the whole hotline section according to the contact's phone, via toVisibility, on
 * every state change.
 */
package de.daldarel.profiberaterapp.contact

import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._LinearLayout

internal object ContactPhoneVisibility : (_LinearLayout, ContactFragment.State) -> Unit {
    override fun invoke(view: _LinearLayout, state: ContactFragment.State) {
        view.visibility = state.contact.phone.toVisibility()
    }
}
