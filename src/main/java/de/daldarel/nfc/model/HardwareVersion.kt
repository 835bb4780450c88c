/*
 * Wraps a hardware version string as an inline value class that can be parceled.
 */
package de.daldarel.nfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class HardwareVersion(val value: String) : Parcelable
