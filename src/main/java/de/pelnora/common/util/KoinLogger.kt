/*
 * Sends Koin log messages to Android logcat under the tag KOIN, mapping each Koin level to an
 * Android priority.
 */
package de.pelnora.common.util

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

class KoinLogger(level: Level) : Logger(level) {

    companion object {
        const val TAG = "KOIN"
    }

    override fun log(level: Level, msg: String) {
        Log.println(level.androidLevel, TAG, msg)
    }
}
