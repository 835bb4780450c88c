/*
 * Writes an exception's full stack trace into the Crashlytics log rather than recording it as a
 * non-fatal.
 */
package de.daldarel.profiberaterapp.util

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun Exception.chrashlyticsLog() {
    FirebaseCrashlytics.getInstance().log(Log.getStackTraceString(this))
}
