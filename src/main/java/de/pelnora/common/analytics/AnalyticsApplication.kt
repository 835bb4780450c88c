/*
 * Declares what an application exposes for Firebase analytics control.
 */
package de.pelnora.common.analytics

import com.google.firebase.analytics.FirebaseAnalytics

interface AnalyticsApplication {

  fun firebaseAnalytics(): FirebaseAnalytics?

  fun setFirebaseTrackingEnabled(enabled: Boolean)
}
