/*
 * Defines the fire-stop document status workflow, with the allowed forward and backward step from
 * each status, and maps each status to a colour and an action label.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.content.Context

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.statusGreen
import de.daldarel.profiberaterapp.theme.statusRed
import de.daldarel.profiberaterapp.theme.statusYellow

enum class CdFirestopDocumentStatus {
    INITIAL,
    INSTALLED,
    CHECKED,
    FALLBACK;

    /**
     * Only INITIAL and INSTALLED advance. CHECKED is final and FALLBACK has no step, so null means
     * no forward move.
     */
    fun next(): CdFirestopDocumentStatus? {
        return when (this) {
            INITIAL -> INSTALLED
            INSTALLED -> CHECKED
            CHECKED -> null
            FALLBACK -> null
        }
    }

    /**
     * Only INSTALLED steps back, to INITIAL. Null here means CHECKED cannot be reverted through
     * this method.
     */
    fun previous(): CdFirestopDocumentStatus? {
        return when (this) {
            INITIAL -> null
            INSTALLED -> INITIAL
            CHECKED -> null
            FALLBACK -> null
        }
    }

    /**
     * Resolves the colour resource to an ARGB int through the context, for callers outside
     * Compose.
     */
    fun color(context: Context): Int {
        val colorRes = when (this) {
            INITIAL -> R.color.status_red
            INSTALLED -> R.color.status_yellow
            CHECKED -> R.color.status_green
            FALLBACK -> R.color.fischer_grey
        }
        return ContextCompat.getColor(context, colorRes)
    }

    @Composable
    fun color(): Color {
        return when (this) {
            INITIAL -> MaterialTheme.colors.statusRed()
            INSTALLED -> MaterialTheme.colors.statusYellow()
            CHECKED -> MaterialTheme.colors.statusGreen()
            FALLBACK -> MaterialTheme.colors.fischerGrey()
        }
    }

    @Composable
    fun buttonLabel(): String {
        val resId = when (this) {
            INITIAL -> R.string.cd_poi_mark_installed
            INSTALLED -> R.string.cd_poi_revert
            CHECKED -> R.string.cd_poi_reopen
            FALLBACK -> null
        }
        // FALLBACK has no action, so it gets an empty label and stringResource is never called
        // with null.
        return if (resId != null) stringResource(resId) else ""
    }
}
