/*
 * Inline value wrapper for a String id; the JVM mostly passes it as the bare String, and Parcelize
 * writes that string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class CmcdCreateId(val value: String) : Parcelable
