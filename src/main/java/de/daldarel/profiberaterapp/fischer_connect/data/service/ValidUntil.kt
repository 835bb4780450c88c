package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ValidUntil(val value: Long) : Parcelable
