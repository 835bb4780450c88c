/*
 * Copies state.contact.email into the view's text each time it is called with a new state.
 */
package de.daldarel.profiberaterapp.contact

import androidx.appcompat.widget.AppCompatTextView

object ContactEmailTextBinder : (AppCompatTextView, ContactFragment.State) -> Unit {

    override fun invoke(view: AppCompatTextView, state: ContactFragment.State) {
        view.text = state.contact.email
    }
}
