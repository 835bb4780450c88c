package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable

/**
 * Marker interface for available products
 */
sealed interface AvailableProduct : Parcelable
