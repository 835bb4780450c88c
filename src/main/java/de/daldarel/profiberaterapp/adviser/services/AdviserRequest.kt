/*
 * Defines a parcelable request that can expose its contents as a string-to-string map.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcelable

interface AdviserRequest: Parcelable {
	fun toMap(): Map<String, String>
}
