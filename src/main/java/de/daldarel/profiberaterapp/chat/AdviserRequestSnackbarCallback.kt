/*
 * Removes the stored adviser chat request from default shared preferences whenever the snackbar it
 * is attached to is dismissed.
 */
package de.daldarel.profiberaterapp.chat

import android.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import de.pelnora.common.util.flux.ExecutionContext

class AdviserRequestSnackbarCallback internal constructor(
    private val showAdviserRequest: ExecutionContext
) : Snackbar.Callback() {
    /**
     * Runs for any dismissal event; a detached fragment with no context skips the removal.
     */
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        (showAdviserRequest.args as ChatFragment.ExecuteArgs).fragment.context
            ?.let(PreferenceManager::getDefaultSharedPreferences)
            ?.let { sharedPreferences ->
                with(sharedPreferences.edit()) {
                    remove("ADVISER_CURRENT_REQUEST_CHAT")
                    apply()
                }
            }
    }
}
