/*
 * Carries an email address, subject and body as one JSON-serialisable form.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactForm(
    val email: String,
    val subject: String,
    val body: String
)
