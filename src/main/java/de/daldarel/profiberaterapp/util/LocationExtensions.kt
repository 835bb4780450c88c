/*
 * Starts navigation to this location by opening a Google Maps directions URL through an
 * ACTION_VIEW intent, then logs a start_navigation event.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import de.pelnora.common.util.extensions.logEvent

/**
 * Opens the current location in google maps as destination address.
 */
fun Location.openMaps(context: Context) {
    val gmmIntentUri =
        Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$latitude,$longitude")
    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    // If startActivity throws, for example when no app handles the intent, the event is not
    // logged.
    context.startActivity(mapIntent)
    context.logEvent("start_navigation")
}
