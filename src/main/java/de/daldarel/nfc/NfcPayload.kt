/*
 * Wraps one string as a parcelable inline value for Bundles.
 */
package de.daldarel.nfc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class NfcPayload(val value: String): Parcelable
