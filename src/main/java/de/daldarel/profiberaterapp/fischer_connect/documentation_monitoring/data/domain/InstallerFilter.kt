/*
 * Types an InstallerFilter string distinctly, so the compiler keeps it apart from other strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class InstallerFilter(val value: String) : Parcelable
