/*
 * Holds the title, text and optional expandable body of one notification.
 */
package de.daldarel.profiberaterapp.push

data class NotificationContent(
    val title: String,
    val text: String,
    val expandableContent: String?
)
