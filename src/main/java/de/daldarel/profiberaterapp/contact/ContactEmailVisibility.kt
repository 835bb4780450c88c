/*
 * Shows or hides the e-mail block from state.contact.email through toVisibility, in the same way
 * the chat block follows its chat value.
 */
package de.daldarel.profiberaterapp.contact

import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._LinearLayout

object ContactEmailVisibility : (_LinearLayout, ContactFragment.State) -> Unit {

    override fun invoke(view: _LinearLayout, state: ContactFragment.State) {
        view.visibility = state.contact.email.toVisibility()
    }
}
