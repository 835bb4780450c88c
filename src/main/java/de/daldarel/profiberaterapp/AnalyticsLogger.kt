/*
 * Forwards each event name and parameter bundle to FirebaseAnalytics, looking up the analytics
 * instance from the Koin scope on every call.
 */
package de.daldarel.profiberaterapp

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import org.koin.core.scope.Scope

internal class AnalyticsLogger(private val scope: Scope) : (String, Bundle) -> Unit {
    override fun invoke(eventName: String, params: Bundle) {
        scope.get<FirebaseAnalytics>().logEvent(eventName, params)
    }
}
