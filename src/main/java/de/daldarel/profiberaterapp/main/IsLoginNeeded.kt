/*
 * Tests a notification channel type by subtype check: true only for the LoginNeeded variant, false
 * for any other.
 */
package de.daldarel.profiberaterapp.main

import de.daldarel.profiberaterapp.push.NotificationChannelType

internal object IsLoginNeeded : (NotificationChannelType) -> Boolean {
    override fun invoke(notificationType: NotificationChannelType): Boolean {
        return notificationType is NotificationChannelType.LoginNeeded
    }
}
