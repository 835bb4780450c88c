/*
 * Sends a contact form as an email through the fragment's activity, addressed to the form's single
 * email address with its subject and body.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.services.ContactForm
import de.daldarel.profiberaterapp.util.sendEmail
import de.pelnora.common.util.flux.ExecutionContext

class ContactFormEmailSender(private val context: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>) : (ContactForm) -> Unit? {

    /**
     * When the fragment has no activity, no email is sent and the result is null, hence the
     * nullable return type.
     */
    override fun invoke(contactForm: ContactForm) = (context.args as FirestopAdviserComponent.ExecuteArgs)
            .fragment
            .activity
            ?.sendEmail(arrayOf(contactForm.email), contactForm.subject, contactForm.body)
}
