package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable

/**
 * Marker interface with no members; every implementer must also be Parcelable.
 */
interface FirestopProduct : Parcelable
