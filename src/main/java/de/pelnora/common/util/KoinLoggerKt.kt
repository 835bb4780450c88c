/*
 * Maps Koin log levels to Android Log priorities, with NONE falling back to VERBOSE.
 */
@file:JvmName("KoinLoggerKt")

package de.pelnora.common.util

import android.util.Log
import org.koin.core.logger.Level

internal val Level.androidLevel: Int
    get() = when(this) {
        Level.DEBUG -> Log.DEBUG
        Level.INFO -> Log.INFO
        Level.ERROR -> Log.ERROR
        Level.NONE -> Log.VERBOSE
    }
