package de.daldarel.profiberaterapp

import com.google.firebase.FirebaseApp

/**
 * The app as Robolectric's tests start it (robolectric.properties): Android creates the manifest's
 * content providers, FirebaseInitProvider among them, before Application.onCreate, while
 * Robolectric's tests create none; so this first does what that provider does, from the resource
 * values.
 */
class TestProfiApplication : ProfiApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
