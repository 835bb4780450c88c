/*
 * Marker for values that name a dialog and can be written to a Parcel.
 */
package de.pelnora.common.navigation

import android.os.Parcelable

interface DialogIdentifier : Parcelable
