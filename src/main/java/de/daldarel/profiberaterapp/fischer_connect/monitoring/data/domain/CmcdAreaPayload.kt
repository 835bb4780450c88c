/*
 * Parcelable value holding a single nullable name, marked stable for Compose.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import kotlinx.parcelize.Parcelize

@Parcelize
@Stable
data class CmcdAreaPayload(
    val name: Name?,
) : Parcelable
