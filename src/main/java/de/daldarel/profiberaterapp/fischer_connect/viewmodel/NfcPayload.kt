/*
 * Parcelable inline wrapper that types a raw NFC payload string.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class NfcPayload(
    val value: String
) : Parcelable
