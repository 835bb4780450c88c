/*
 * Persists and reads a tracking switch in SharedPreferences under a single key.
 */
@file:JvmName("AnalyticsApplicationKt")

package de.pelnora.common.analytics

import android.content.SharedPreferences
import androidx.core.content.edit

const val TRACKING_ENABLED = "TRACKING_ENABLED"

fun SharedPreferences.enableTracking(enabled: Boolean) {
  edit {
    putLong(TRACKING_ENABLED, if (enabled) System.currentTimeMillis() else 0)
  }
}

/**
 * Tracking defaults to on: an absent key or any positive timestamp means enabled.
 */
fun SharedPreferences.isTrackingEnabled(): Boolean =
  !contains(TRACKING_ENABLED) || getLong(TRACKING_ENABLED, 0) > 0
