package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Until when the ETM is approved
 */
@Parcelize
@JvmInline
value class ApprovedUntil(val value: String) : Parcelable
