/*
 * Wraps the version label in a parcelable inline value with a fixed default.
 */
package de.daldarel.profiberaterapp.app_version

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class AppVersion(val value: String = "1.8.3 (124)") : Parcelable
