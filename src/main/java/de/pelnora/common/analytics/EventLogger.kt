/*
 * Defines an event sink that also holds the current screen and a tracking switch; it accepts
 * subtypes of Event.
 */
package de.pelnora.common.analytics

interface EventLogger<in T : EventLogger.Event> {

  var currentScreen: Screen

  fun logEvent(event: T)

  fun setTrackingEnabled(enabled: Boolean)

  interface Event

  class Screen(val name: String, val klass: Class<*>) {
    companion object {
      private class NoScreen

      val NO_SCREEN = Screen("NoScreen", NoScreen::class.java)
    }
  }
}
