/*
 * Shows the contact phone number and, on tap, opens the dialer with that number prefilled through
 * ACTION_DIAL, which does not place the call.
 */
package de.daldarel.profiberaterapp.contact

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.util.flux.RenderContext

internal class ContactPhoneClick(private val context: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>) : (AppCompatTextView, ContactFragment.State) -> Unit {
    override fun invoke(view: AppCompatTextView, state: ContactFragment.State) {
        view.text = state.contact.phone
        // The listener is set again on each state change, so a tap uses the latest state's number.
        view.setOnClickListener {
            context.ctx.startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${state.contact.phone}")))
        }
    }

}
